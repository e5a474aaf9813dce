/*
 * Sends money from the user's balance to another user identified by phone number, using an amount
 * and the payment password. The confirm button requires all three fields to be non-empty, then
 * posts them with the User's security code from the Intent. On an "ok" reply, the result field,
 * itself a JSON array, is parsed and the first entry's cash balance is passed to ShouSuccess
 * before this screen closes. Other replies show the server's message.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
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

public class ZhuanZhangActivity extends Activity {
	/**
	 * Read from the Intent extra "user"; its security code is sent with the transfer.
	 */
	private User mUser;
	private EditText zhuangPhone;
	private EditText zhuangNum;
	private EditText zhaungPass;
	private Button querenzhuanzhang;
	private ProgressDialog pDialog;
	private Button btn_back_zhuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhuanzhang);
		mUser = (User) getIntent().getSerializableExtra("user");
		initView();
		initListener();

	}

	private void initView() {
		zhuangPhone = (EditText) findViewById(R.id.zhuangPhone);
		zhuangNum = (EditText) findViewById(R.id.zhuangNum);
		zhaungPass = (EditText) findViewById(R.id.zhaungPass);
		querenzhuanzhang = (Button) findViewById(R.id.querenzhuanzhang);
		btn_back_zhuan = (Button) findViewById(R.id.btn_back_zhuan);
	}

	private void initListener() {
		querenzhuanzhang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only emptiness is checked here; amount format and password correctness are left
				// to the server.
				if (!TextUtils.isEmpty(zhuangPhone.getText().toString())
						&& !TextUtils.isEmpty(zhuangNum.getText().toString())
						&& !TextUtils.isEmpty(zhaungPass.getText().toString())) {
					userPayToTeleplone();
				} else {
					Toast.makeText(ZhuanZhangActivity.this, "输入不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_back_zhuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	private void userPayToTeleplone() {

		String tag_string_req = "string_req";
		String url = "https://www.backend.example/webservices/WebServiceUserUchar.asmx/A_UserPayToTeleplone";

		// The dialog is dismissed in both the success listener and the error listener.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						pDialog.dismiss();
						try {
							Result re = JSON.parseObject(response.toString(),
									Result.class);
							if (re.getMessageName().equals("ok")) {
								// The payload is a JSON array string inside the outer reply, and
								// only its first element is used.
								List<Result> mua = JSON.parseArray(re.getResult(), Result.class); 
								// An empty or null list leaves the screen open with no message,
								// though the dialog is already gone.
								if (mua!=null&&mua.size()>0) {
									Log.e("tag", "zhuangzhang："+mua.get(0).getCashBalance() );
									Intent intent =new Intent(ZhuanZhangActivity.this, ShouSuccess.class);
									// The extra key "scue" carries the returned cash balance.
									intent.putExtra("scue", mua.get(0).getCashBalance());
									startActivity(intent);
									finish();
								}
									
							}else{
							
								Toast.makeText(ZhuanZhangActivity.this,re.getMessageValue(),Toast.LENGTH_SHORT).show();
								
							
							}

						} catch (Exception e) {
							// Unparseable replies, or an "ok" reply whose result isn't a JSON
							// array, end here with only a stack trace.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are logged and clear the dialog, with no toast.
						VolleyLog.d("tag", "Error: " + error.getMessage());
						pDialog.dismiss();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters
				Map<String, String> params = new HashMap<String, String>();
				// The phone number and amount go out as typed, without trimming.
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("PayPassword", zhaungPass.getText().toString());
				params.put("PayeeUserTelephone", zhuangPhone.getText()
						.toString());
				params.put("JinE", zhuangNum.getText().toString());
				params.put("AppTypeFlag", "0");
				return params;
			}

		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);

	}

}
