/*
 * Shows the outcome of a shake: the oil volume passed in the Intent appears at once, and the
 * user's shake count is fetched from the web service each time the screen becomes visible. A
 * button forwards to StoreOilActivity with the user and the volume text currently on screen. Two
 * public static strings can also be copied into the same two labels through the handler.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.javabean.YaoResult;
import com.galdetor.youjia.javabean.YaoYiYaoResult;
import com.galdetor.youjia.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class ShakeResult extends Activity {
	private User mUser;
	/**
	 * Public and static, so any code can set this value; the handler copies it into the count
	 * label on message 1.
	 */
	public static String shakeResult = "";
	public static String  oilResult = "";
	private TextView mTextValue;
	private TextView mShakeNum;
	private String volume;
	private Button back;
	private Button btGoToTunYou;
	private ProgressDialog pDialog;
	// 从handler中更新页面
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled; it overwrites both labels with the static strings,
			// replacing whatever the requests or the Intent put there.
			if (msg.what == 1) {
				mShakeNum.setText(shakeResult); // 摇了几次
                mTextValue.setText(oilResult);// 油量
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shakeresult);
		mUser = (User) getIntent().getSerializableExtra("user");
		// The "oilVolume" extra may be absent, in which case the label is set to null text.
		volume = getIntent().getStringExtra("oilVolume");
		initView();
		mTextValue.setText(volume);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so the count is refreshed whenever the user comes back to this
		// screen.
		GetUserYaoYiYaoCount();
	}

	private void initView() {
		mTextValue = (TextView) findViewById(R.id.text_value_shakeresult);
		mShakeNum = (TextView) findViewById(R.id.ShakeNum_shakeresult);
		back = (Button) findViewById(R.id.btn_back_shakeresult);
		btGoToTunYou = (Button) findViewById(R.id.btGoToTunYou);
		// 监听
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btGoToTunYou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShakeResult.this,
						StoreOilActivity.class);
				intent.putExtra("user", mUser);
				// Passes the label's current text, which may since have been replaced by a request
				// or by the handler.
				intent.putExtra("count", mTextValue.getText().toString());
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Fetches the shake count and shows the first result entry's count. A parse failure or an
	 * empty result list is caught and only printed, leaving the label unchanged.
	 */
	private void GetUserYaoYiYaoCount() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = "https://www.service-host.example/webservices/WebServiceUserUchar.asmx/GetUserYaoYiYaoCount";

		pDialog = new ProgressDialog(this);
		// Showing progress dialog before making http request
		pDialog.setMessage("Loading...");
		pDialog.show();

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						pDialog.dismiss();
						try {
							// 数据解析
							YaoYiYaoResult yaoYiYaoResult = JSON
									.parseObject(response.toString(),
											YaoYiYaoResult.class);
							mShakeNum.setText(yaoYiYaoResult.getResult().get(0)
									.getYaoYiYaoCount());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("tag", "Error: " + error.getMessage());
						pDialog.dismiss();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("AppTypeFlag", "0");
				return params;
			}

		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * Fetches the shake result and puts the first entry's oil volume in the value label.
	 */
	private void YaoYiYaoResult() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = "https://www.service-host.example/webservices/WebServiceUserUchar.asmx/YaoYiYaoResult";

		pDialog = new ProgressDialog(this);
		// Showing progress dialog before making http request
		pDialog.setMessage("Loading...");
		pDialog.show();

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						pDialog.dismiss();
						// 数据解析
						YaoResult yaoResult = JSON.parseObject(
								response.toString(), YaoResult.class);
						mTextValue.setText(yaoResult.getResult().get(0)
								.getOilVolume());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("tag", "Error: " + error.getMessage());
						pDialog.dismiss();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("AppTypeFlag", "0");
				return params;
			}

		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}
}
