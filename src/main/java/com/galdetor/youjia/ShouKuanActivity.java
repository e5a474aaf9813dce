/*
 * Takes a payment amount and sends it, with the user's security code and the scanned
 * "codedContent" value, as a form POST through the application-wide Volley queue. The confirm
 * button only checks that the amount is not empty before calling userPayee. A progress dialog
 * covers the request and is dismissed in both the success and the error listener. On an "ok"
 * reply, the payer's telephone from the first result entry is passed to ShouSuccess and this
 * screen closes; any other reply shows the server's message.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.javabean.Result;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @desc 收款页面
 */
public class ShouKuanActivity extends Activity {

	private String securityPayFlag;
	private EditText inputCash;
	private User mUser;
	private ProgressDialog pDialog;
	private Button mQue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_shoukuan);
		securityPayFlag = getIntent().getStringExtra("codedContent");
		mUser = (User) getIntent().getSerializableExtra("user");
		mQue = (Button) findViewById(R.id.querenshoukuan);
		inputCash = (EditText) findViewById(R.id.inputCash);
		mQue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only emptiness is checked here, so any non-empty text, such as "abc" or "0", is
				// sent as typed.
				if (TextUtils.isEmpty(inputCash.getText().toString())) {
					Toast.makeText(ShouKuanActivity.this, "金额不能为空", Toast.LENGTH_LONG).show();
				} else {
					userPayee();
				}

			}
		});

	}

	private void userPayee() {
		String tag_string_req = "string_req";
		String url = "https://www.pay-service.example/webservices/WebServiceUserUchar.asmx/A_UserPayee";
		// A fresh dialog is created on each submission; both listeners dismiss it, so each request
		// closes its own dialog.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		StringRequest strReq = new StringRequest(Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("tag", response.toString());
				pDialog.dismiss();
				try {
					// Any parse failure, or a reply without a messageName (equals on null throws),
					// falls into the catch below, and the screen stays as it is.
					Result re = JSON.parseObject(response.toString(), Result.class);
					if (re.getMessageName().equals("ok")) {
						// The outer Result's result field holds a JSON array string, which is
						// parsed again into Result items; an empty or null list leads to no
						// navigation and no message.
						List<Result> mua = JSON.parseArray(re.getResult(), Result.class);

						if (null != mua && mua.size() > 0) {

							Log.e("tag", "手机号：" + mua.get(0).getPayUserTelephone());
							Intent intent = new Intent(ShouKuanActivity.this, ShouSuccess.class);
							intent.putExtra("scue", mua.get(0).getPayUserTelephone());
							startActivity(intent);
							// Finishing after starting the success screen removes this page from
							// the back stack, so Back from the success screen does not return
							// here.
							ShouKuanActivity.this.finish();

						}

					} else {
						Toast.makeText(ShouKuanActivity.this, re.getMessageValue(), Toast.LENGTH_SHORT).show();
					}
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
				params.put("SecurityPayFlagCode", securityPayFlag);
				params.put("JinE", inputCash.getText().toString());
				// AppTypeFlag is always sent as the fixed string "0".
				params.put("AppTypeFlag", "0");
				return params;
			}
		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}
}
