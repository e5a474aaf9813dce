/*
 * Collects a withdrawal account, account name, amount and SMS code, then posts them to the
 * backend's withdrawal-apply endpoint. The launching Intent must supply a serialized User under
 * "user" and the available balance as a string under "price". The balance prefills the amount
 * field and caps what may be requested. Tapping the send-code label posts a code request and
 * starts a one-second Timer whose ticks pass through a Handler to run a 60-second countdown on the
 * label. The confirm button validates the fields and only then sends the apply request, which
 * closes the screen when the server answers "ok".
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.javabean.GMResult;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WithdrawalsActivity extends Activity implements OnClickListener {
	private ImageButton ibBack_withdrawals;
	private EditText etAccount_withdrawals;
	private EditText etAccountName_withdrawals;
	private EditText etPrice_withdrawals;
	private EditText etCode_withdrawals;
	private TextView tvSendCode_withdrawals;
	private Button btSure_withdrawals;

	/**
	 * Read from the Intent in onCreate. Its security code is sent with both requests, so both
	 * requests need it to be non-null.
	 */
	private User user;
	/**
	 * Holds the available balance as passed in. It is parsed as a double when confirming, so it
	 * must be a numeric string.
	 */
	private String price;
	private ProgressDialog pDialog;

	private Handler handler;
	/**
	 * Holds the countdown value shown on the send-code label. Every send-code click resets it to
	 * 60, and each Handler message decrements it once.
	 */
	private int second;
	/**
	 * Replaced on each send-code click after the old one is cancelled, so only one countdown runs
	 * at a time; it is also cancelled in onDestroy.
	 */
	private Timer timer;
	private TimerTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_withdrawals);
		initView();
		user = (User) getIntent().getSerializableExtra("user");
		price = getIntent().getStringExtra("price");
		// Prefills the amount with the whole balance, so confirming without editing requests all
		// of it.
		etPrice_withdrawals.setText(price);
	}

	private void initView() {
		ibBack_withdrawals = (ImageButton) findViewById(R.id.ibBack_withdrawals);// 返回
		etAccount_withdrawals = (EditText) findViewById(R.id.etAccount_withdrawals);// 账号
		etAccountName_withdrawals = (EditText) findViewById(R.id.etAccountName_withdrawals);// 账户名称
		etPrice_withdrawals = (EditText) findViewById(R.id.etPrice_withdrawals);// 金额
		etCode_withdrawals = (EditText) findViewById(R.id.etCode_withdrawals);// 验证码
		tvSendCode_withdrawals = (TextView) findViewById(R.id.tvSendCode_withdrawals);// 发送验证码
		btSure_withdrawals = (Button) findViewById(R.id.btSure_withdrawals);// 确定
		initListener();
	}

	private void initListener() {
		ibBack_withdrawals.setOnClickListener(this);
		btSure_withdrawals.setOnClickListener(this);
		tvSendCode_withdrawals.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ibBack_withdrawals:// 返回
			finish();
			break;
		case R.id.tvSendCode_withdrawals:// 发送验证码
			// Each click restarts the count at 60. The Handler is created here on the UI thread so
			// its messages run there, while the timer ticks arrive on a background thread and are
			// forwarded as empty messages.
			second = 60;
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Every tick disables clicks on the label. Because second is displayed before
					// it is decremented, the ticks show 60 down to 0. On the 61st tick, about 60
					// seconds after the click, second reaches -1 and the label is restored in the
					// same call, so "0" is never seen.
					tvSendCode_withdrawals.setClickable(false);
					tvSendCode_withdrawals.setText("" + (second--) + "秒后重试");
					if (second < 0) {
						tvSendCode_withdrawals.setClickable(true);
						tvSendCode_withdrawals.setText("发送验证码");
						handler.removeMessages(0);
						timer.cancel();
					}
				}
			};
			// Cancelling any earlier timer keeps a second click from running two countdowns that
			// would both decrement second.
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			};
			// The first tick runs at once (delay 0), then one follows every 1000 ms.
			timer.schedule(task, 0, 1000);
			// The code request is sent regardless of the countdown, and its reply only shows a
			// toast.
			SendIdentifyingCodeForTiXian();
			break;
		case R.id.btSure_withdrawals:// 确定
			// 账号/账号名称/金额不能为空或者0
			if ((!TextUtils.isEmpty(etAccount_withdrawals.getText()))
					&& (!TextUtils.isEmpty(etAccountName_withdrawals.getText()))
					&& (!TextUtils.isEmpty(etCode_withdrawals.getText()))
					&& (!TextUtils.isEmpty(etPrice_withdrawals.getText()))
					&& (!etPrice_withdrawals.getText().toString().equals("0"))) {
				// 提现金额不可大于总金额
				if (Double.parseDouble(etPrice_withdrawals.getText().toString()) <= Double
						.parseDouble(price)) {
					// The typed amount and the balance are both parsed as doubles, and an amount
					// equal to the balance passes: price "100.5" allows "100.5" but not "100.6".
					// The zero check above compares text, so only the literal "0" is rejected and
					// "0.00" reaches this comparison.
					UserTiXianApply();
				} else {
					// An amount above the balance gets the same incomplete-information toast as an
					// empty field.
					Toast.makeText(WithdrawalsActivity.this, "信息不完整!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(WithdrawalsActivity.this, "信息不完整!", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}

	private void SendIdentifyingCodeForTiXian() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = "https://www.backend.example/webservices/WebServiceUserUchar.asmx/SendIdentifyingCodeForTiXian";

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						try {
							GMResult gmResult = JSON.parseObject(
									response.toString(), GMResult.class);
							// Success and failure are shown the same way, as a toast of the
							// server's messageValue, and the countdown keeps running either way.
							if (gmResult.getMessageName().equals("ok")) {
								Toast.makeText(WithdrawalsActivity.this,
										gmResult.getMessageValue(),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(WithdrawalsActivity.this,
										gmResult.getMessageValue(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A reply that isn't parseable JSON, or that lacks messageName, ends
							// here with only a stack trace.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are only logged: no toast is shown and the countdown
						// continues.
						VolleyLog.d("tag", "Error: " + error.getMessage());
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Posting parameters
				Map<String, String> params = new HashMap<String, String>();
				// Volley calls getParams when it builds the request body, which happens after the
				// request is queued.
				params.put("UserSecurityCode", user.getSecurityCode());
				params.put("AppTypeFlag", "0");
				return params;
			}

		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	private void UserTiXianApply() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = "https://www.backend.example/webservices/WebServiceUserUchar.asmx/UserTiXianApply";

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
							GMResult gmResult = JSON.parseObject(
									response.toString(), GMResult.class);
							if (gmResult.getMessageName().equals("ok")) {
								Toast.makeText(WithdrawalsActivity.this,
										gmResult.getMessageValue(),
										Toast.LENGTH_SHORT).show();
								// The screen closes only on "ok"; any other reply leaves the form
								// filled in for another try.
								WithdrawalsActivity.this.finish();
							} else {
								Toast.makeText(WithdrawalsActivity.this,
										gmResult.getMessageValue(),
										Toast.LENGTH_SHORT).show();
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
				// Posting parameters
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserSecurityCode", user.getSecurityCode());
				// Field values are read when Volley builds the body, not at click time.
				params.put("AlipayName", etAccountName_withdrawals.getText()
						.toString());
				params.put("AlipayAccount",
						etAccount_withdrawals.getText().toString());
				params.put("ApplyTiXianJinE",
						etPrice_withdrawals.getText().toString());
				params.put("TelephoneIdentifyCode", etCode_withdrawals
						.getText().toString());
				params.put("AppTypeFlag", "0");
				return params;
			}

		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks no longer post to the Handler once the screen is gone.
		if (timer != null)
			timer.cancel();
	}

}
