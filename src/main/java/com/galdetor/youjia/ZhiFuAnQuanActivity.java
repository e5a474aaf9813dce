/*
 * Lets the user set a new payment password after confirming an SMS code. The send-code label fires
 * a code request and, through an AsyncTask that does no work, starts a 60-second countdown on a
 * shared Timer. The confirm button checks the code and both password fields before posting the
 * change request. Both network replies are parsed into MiMa objects and handed to one Handler,
 * which tells them apart by what: 1 for the code request, 2 for the password change. The layout's
 * phone-number field and icon are hidden, and the account is identified only by the User passed in
 * the Intent under "user".
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.javabean.MiMa;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ZhiFuAnQuanActivity extends Activity implements OnClickListener {

	private EditText mEditForgetPhoneNum;// 手机号
	private TextView mCancle;// 取消
	private EditText mEditForgetSecurityCode;// 验证码
	private EditText mEditForgetPassWord;// 密码
	private EditText mEditForgetPassWordRepete;// 重复输入密码
	private TextView mBtnSendSecurityCode;// 发送验证码按钮
	private Button mBtnConfirm;// 确定按钮
	/**
	 * Supplies the security code for both requests, so it must be present in the Intent.
	 */
	private User mUser;

	/**
	 * Holds the countdown shown on the send-code label; it is reset to 60 each time a countdown
	 * starts.
	 */
	private int time = 60;
	/**
	 * Created once with the activity and shared by every countdown. Individual tasks are cancelled
	 * on their own and the timer itself only in onDestroy, because a cancelled Timer accepts no
	 * new tasks.
	 */
	private Timer timer = new Timer();
	/**
	 * Holds the current countdown task; the Handler cancels it when the code request fails.
	 */
	TimerTask task;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// what 1 is the code-request reply. A non-"ok" reply re-enables the label and stops
			// the countdown so the user can retry at once.
			if (msg.what == 1) {
				MiMa user = (MiMa) msg.obj;
				if (!(user.getMessageName()).equals("ok")) {
					showToast(user.getMessageValue());
					mBtnSendSecurityCode.setEnabled(true);
					mBtnSendSecurityCode.setText("获取验证码");
					if (task != null)
						task.cancel();
				} else {
					showToast(user.getMessageValue());
				}
			}
			// what 2 is the password-change reply. "ok" closes the screen, and anything else
			// leaves it open with the server's message.
			if (msg.what == 2) {
				MiMa user = (MiMa) msg.obj;
				if (user.getMessageName().equals("ok")) {
					finish();
					showToast(user.getMessageValue());
				} else {
					showToast(user.getMessageValue());
				}
			}
		};
	};
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_password);
		mUser = (User) getIntent().getSerializableExtra("user");
		initView();
		initListener();
	}

	private void showToast(String str) {
		Toast.makeText(ZhiFuAnQuanActivity.this, str, Toast.LENGTH_SHORT)
				.show();
	}

	private void initView() {
		mEditForgetPhoneNum = (EditText) findViewById(R.id.edit_forget_phoneNum);// 输入手机号
		mEditForgetSecurityCode = (EditText) findViewById(R.id.edit_forget_securityCode);// 输入验证码
		mEditForgetPassWord = (EditText) findViewById(R.id.edit_forget_passWord);// 新密码
		mEditForgetPassWordRepete = (EditText) findViewById(R.id.edit_forget_passWordRepete);// 重新输入密码
		ImageView mImageForget = (ImageView) findViewById(R.id.image_forget_loginIcon);// 图标
		mBtnSendSecurityCode = (TextView) findViewById(R.id.text_forget_sendSecurityCode);// 获取验证码
		mBtnConfirm = (Button) findViewById(R.id.btn_forget_confirm);// 确定按钮
		mCancle = (TextView) findViewById(R.id.text_cancle);// 取消

		mImageForget.setVisibility(View.GONE);
		mEditForgetPhoneNum.setVisibility(View.GONE);

	}

	private void initListener() {
		mBtnSendSecurityCode.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		mCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_forget_sendSecurityCode:// 获取验证码

			// The request and the countdown start together, and only a failing reply cuts the
			// countdown short.
			SendIdentifyingCode();
			new Send_YzmMessage().execute();
			break;
		case R.id.btn_forget_confirm:// 确定按钮

			if (!TextUtils.isEmpty(mEditForgetSecurityCode.getText()
					.toString())
					&& !TextUtils.isEmpty(mEditForgetPassWord
							.getText().toString())
					&& !TextUtils.isEmpty(mEditForgetPassWordRepete
							.getText().toString())) {
				// Both passwords are compared after trimming, and the length rule uses the trimmed
				// value too, matching what getParams sends; for example, " abc123 " passes as six
				// characters.
				if (mEditForgetPassWordRepete.getText().toString().trim()
						.equals(mEditForgetPassWord.getText().toString().trim())) {
					if (mEditForgetPassWord.getText().toString().trim()
							.length() >= 6) {
						UserChangePassword();
					} else
						showToast("密码不能低于6位");
				} else {
					showToast("两次输入密码不一致");
				}
			} else {
				showToast("输入内容不能为空");
			}

			break;
		case R.id.text_cancle:// 取消
			finish();
			break;
		}
	}

	private void UserChangePassword() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = "https://www.backend.example/webservices/WebServiceUserUchar.asmx/A_UserChangePayPassword";

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						// The dialog is dismissed before parsing, so a reply that fails to parse
						// still clears it.
						pDialog.dismiss();
						try {
							MiMa mm = JSON.parseObject(response.toString(),
									MiMa.class);
							Message message = new Message();
							message.obj = mm;
							message.what = 2;
							// A null parse result sends no message, so the user sees nothing.
							if (mm != null)
								handler.sendMessage(message);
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
				// Posting parameters
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("SIMCode", mEditForgetSecurityCode.getText()
						.toString().trim());
				params.put("NewPayPassword", mEditForgetPassWord.getText()
						.toString().trim());
				params.put("AppTypeFlag", "0");
				return params;
			}

		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	private void SendIdentifyingCode() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		// Uses the same endpoint as the withdrawal screen's code request.
		String url = "https://www.backend.example/webservices/WebServiceUserUchar.asmx/SendIdentifyingCodeForTiXian";

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						try {
							MiMa mm = JSON.parseObject(response.toString(),
									MiMa.class);
							Message message = new Message();
							message.obj = mm;
							message.what = 1;
							if (mm != null)
								handler.sendMessage(message);

							Log.e("tag", mm.getMessageValue());

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("tag", "Error: " + error.getMessage());
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters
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
	 * doInBackground does no work; the task exists so that onPostExecute starts the countdown on
	 * the UI thread.
	 */
	class Send_YzmMessage extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {

			return "1";
		}

		@Override
		protected void onPostExecute(String result) {

			mBtnSendSecurityCode.setEnabled(false);
			// Each tick hops to the UI thread. With time at 60, the label shows 60 down to 1. On
			// the 61st tick time is 0, so the label is re-enabled and the task cancelled, about 60
			// seconds after the click.
			task = new TimerTask() {

				@Override
				public void run() {

					runOnUiThread(new Runnable() { // UI thread
						@Override
						public void run() {

							if (time <= 0) {
								mBtnSendSecurityCode.setEnabled(true);
								mBtnSendSecurityCode.setText("获取验证码");
								task.cancel();
							} else
								mBtnSendSecurityCode.setText(time + "秒后重试");
							time--;
						}
					});
				}
			};
			// Reset just before scheduling so each countdown starts from 60, even after one was
			// cut short by a failed code request.
			time = 60;
			timer.schedule(task, 0, 1000);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the shared timer and, with it, any running countdown.
		timer.cancel();
	}
}
