/*
 * Car-wash voucher screen: on create it fetches the user's voucher count into text_value_wash, and
 * the use button posts the entered number of vouchers to redeem. A successful redemption opens
 * WashCarQRcodeActivity with the server's code and the count, then fetches the balance again. The
 * share button passes the shown count to ShareWashCar. Each request shows pDialog and dismisses it
 * on reply or error.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.javabean.GMResult;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.javabean.WashVoucherResult;
import com.galdetor.youjia.utils.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class WashCar extends Activity implements View.OnClickListener{
	
	private Button mBtnShareWashCar;
	private Button mBtnBackWashcar;
	private EditText etWashNum;
	private ProgressDialog pDialog;
	/**
	 * Stays null when the intent has no "user" extra; in that case the use button does nothing.
	 */
	private User u;
	private Button use_washCar;
	private TextView text_value_wash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wash);
		
		if (getIntent().getSerializableExtra("user") != null) {
			u = (User) getIntent().getSerializableExtra("user");
		}
		initView();
		initlistener();
		
		// The balance is fetched once on create and again after each successful redemption.
		GetUserAccountInfor();
	}
	
	private void initlistener() {
		mBtnShareWashCar.setOnClickListener(this);
		mBtnBackWashcar.setOnClickListener(this);
		etWashNum.setOnClickListener(this);
		use_washCar.setOnClickListener(this);
	}

	private void initView() {
		mBtnShareWashCar = (Button) findViewById(R.id.btn_share_washcar);
		mBtnBackWashcar = (Button) findViewById(R.id.btn_back_washcar);
		etWashNum = (EditText) findViewById(R.id.etWashNum);
		use_washCar = (Button) findViewById(R.id.use_washCar);
		text_value_wash = (TextView) findViewById(R.id.text_value_wash);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_washcar:
			finish();
			break;

		case R.id.btn_share_washcar:
			
			Intent intent = new Intent(this, ShareWashCar.class);
			// The count sent is whatever the label shows at the time of the tap.
			intent.putExtra("state", 0);
			intent.putExtra("count", text_value_wash.getText().toString());
			startActivity(intent);
			break;
		case R.id.etWashNum:
			// Tapping the field makes it focusable, touch mode included, so it can take keyboard
			// input.
			etWashNum.setFocusable(true);
			etWashNum.setFocusableInTouchMode(true);
			break;
			case R.id.use_washCar:
				// With no user or an empty field, the tap does nothing and shows no message.
				if (u != null && !TextUtils.isEmpty(etWashNum.getText())) {
					// Tag used to cancel the request
					String tag_string_req = "string_req";
					String url = "https://www.oilshop.example/webservices/WebServiceUserUchar.asmx/UserIdentifyWatchCarCard";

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
										GMResult gmResult = com.alibaba.fastjson.JSON.parseObject(
														response.toString(), GMResult.class);

										if (gmResult.getMessageName().equals("ok")) {
											
											// The count is checked only after the server answers
											// "ok": "3" parses to 3 and opens the QR screen with
											// num "3", "0" gives the error toast, and non-numeric
											// text throws inside parseInt, which is caught and
											// printed.
											if (!TextUtils.isEmpty(etWashNum.getText())&&Integer.parseInt(etWashNum.getText().toString()) > 0) {
												Intent intent = new Intent(WashCar.this, WashCarQRcodeActivity.class);
												intent.putExtra("code", gmResult.getMessageValue());
												intent.putExtra("num", etWashNum.getText().toString());
												startActivity(intent);
												// Fetches the balance again so the label reflects
												// the vouchers just used.
												GetUserAccountInfor();
											} else {
												Toast.makeText(
														WashCar.this,
														"输入张数有误!",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(
													WashCar.this,
													gmResult.getMessageValue(),
													Toast.LENGTH_SHORT)
													.show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									VolleyLog.d("tag",
											"Error: " + error.getMessage());
									pDialog.dismiss();
								}
							}) {
						@Override
						protected Map<String, String> getParams() {
							Map<String, String> params = new HashMap<String, String>();

							// 添加提交数据
							params.put("UserSecurityCode",
									u.getSecurityCode());
							// The raw field text is sent unchanged; the positive-number check
							// happens only on the reply.
							params.put("WatchCarCardCount", etWashNum.getText().toString());
							params.put("AppTypeFlag", "0");

							return params;
						}

					};

					// Adding request to request queue
					MyApplication.getInstance().addToRequestQueue(strReq,
							tag_string_req);
				}			
			break;
		}
	}
	
	/*
	 * 洗车券信息
	 */
	private void GetUserAccountInfor() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = "https://www.oilshop.example/webservices/WebServiceUserUchar.asmx/GetUserAccountInfor";

		// A new dialog replaces pDialog, so a fetch started from a redemption reply reuses the
		// field for its own dialog.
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
							WashVoucherResult washVoucherResult = com.alibaba.fastjson.JSON.parseObject(
											response.toString(), WashVoucherResult.class);

							if (washVoucherResult.getMessageName().equals("ok")) {
								// Only the first entry of the result list supplies the voucher
								// count; a non-"ok" reply leaves the label unchanged, and an empty
								// list throws, which the catch below prints.
								text_value_wash.setText(washVoucherResult.getResult().get(0).getXiCheQuan());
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

				// 添加提交数据
				params.put("UserSecurityCode", u.getSecurityCode());
				params.put("AppTypeFlag", "0");

				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	
	}
}
