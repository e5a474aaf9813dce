/*
 * Shows the signed-in user's account screen and its balance. The User from the "user" extra is
 * read once in onCreate, and a POST fetches the balance into the balance view each time the screen
 * starts. onClick routes every button: it opens another screen carrying the same User, pops a menu
 * under the exit button, or posts a second request whose reply opens a payment-code screen. Both
 * requests share the pDialog field and the user's security code. Both go through the application's
 * shared request queue, and their callbacks run after the request methods return.
 */
package com.galdetor.youjia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.karics.library.zxing.android.CaptureActivity;
import com.galdetor.youjia.javabean.CashBalance;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.javabean.UserAppPay;
import com.galdetor.youjia.utils.ActiivtyStack;
import com.galdetor.youjia.utils.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountActivity extends Activity implements OnClickListener {
	private TextView mTextBtnRollOut;
	private TextView mTextBtnTopUp;
	private TextView mAccountValue;
	/**
	 * Both getParams overrides dereference this, so a launch without a "user" extra makes the
	 * requests throw when Volley builds their bodies.
	 */
	private User mUser;
	/**
	 * Reassigned by each request before it is queued and dismissed from that request's callbacks
	 * through this field, so callbacks always act on the most recently created dialog.
	 */
	private ProgressDialog pDialog;
	/**
	 * Holds the records parsed from the last balance reply; only the first element is ever
	 * displayed.
	 */
	private List<CashBalance> cBList;
	private Button mBack;
	private Button btExitUser;
	private TextView zhifuanquan;
	private TextView shouzhijilu;
	private TextView zhuxiao;
	/**
	 * Rebuilt on every press of the exit button; the three menu listeners dismiss it through this
	 * field.
	 */
	private PopupWindow mPopupWindow;
	private Button fukuan;
	private Button shoukuan;
	private Button zhuanzhang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account);
		// Registers this screen so the logout menu item can close it together with the other
		// registered screens via clearAllActivity.
		ActiivtyStack.getScreenManager().pushActivity(this);
		// Must be set before onStart, which immediately sends the first balance request using the
		// security code.
		mUser = (User) getIntent().getSerializableExtra("user");
		initView();
		initListener();
		
	}
	/**
	 * Refreshing here rather than in onCreate reloads the balance whenever the user comes back
	 * from the top-up, withdrawal, transfer or scan screens.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		UserGetAccountInfor();
	}
	/**
	 * 获取用户余额
	 */
	private void UserGetAccountInfor() {
		String tag_string_req = "string_req";
		String url = "https://www.payservice.example/webservices/WebServiceUserUchar.asmx/UserGetAccountInfor";
		
		// A new dialog is shown before queuing and is closed by whichever of the two callbacks
		// Volley invokes.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		
		StringRequest strReq = new StringRequest(Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						try {
							// Dismissed before parsing so the dialog closes even when the parsing
							// below throws.
							pDialog.dismiss();
							//fastjson
							CashBalance cb = JSON.parseObject(response.toString(), CashBalance.class);
							// The reply is an envelope whose result field is itself a JSON array
							// string, parsed a second time into CashBalance records; a null
							// message name throws and lands in the catch.
							if (cb.getMessageName().equals("ok"))
							{
								cBList = JSON.parseArray(cb.getResult(), CashBalance.class);
								if (cBList!=null) {
									// An empty array passes the null check, but get(0) then throws
									// into the catch, so the balance text keeps its previous
									// value.
									mAccountValue.setText(cBList.get(0).getCashBalance());
									
								}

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
				
				// Called by Volley when it builds the body, so the security code is read at send
				// time, not when the request object is created.
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("AppTypeFlag", "0");

				return params;
			}
		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}
	private void initView() {
		mTextBtnRollOut = (TextView) findViewById(R.id.text_btn_rollOut);
		mTextBtnTopUp = (TextView) findViewById(R.id.text_btn_topUp);
		mAccountValue = (TextView) findViewById(R.id.account_accountValue);
		mBack = (Button) findViewById(R.id.btn_back_account);
		btExitUser = (Button) findViewById(R.id.btExitUser);
		fukuan = (Button) findViewById(R.id.fukuan);
		shoukuan = (Button) findViewById(R.id.shoukuan);
		zhuanzhang = (Button) findViewById(R.id.zhuanzhang);
	}
	private void initListener() {
		mTextBtnRollOut.setOnClickListener(this);
		mTextBtnTopUp.setOnClickListener(this);
		mBack.setOnClickListener(this);
		btExitUser.setOnClickListener(this);
		fukuan.setOnClickListener(this);
		shoukuan.setOnClickListener(this);
		zhuanzhang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_account:
			finish();
			break;
		case R.id.btExitUser:
			// The menu is anchored directly below the exit button.
			showPopupWindow(btExitUser);
			break;
		case R.id.fukuan:
			//生成付款码
			userApplyPay();
			
			break;
		case R.id.shoukuan:
			//跳转到扫描二维码界面
			Intent intent_c = new Intent(this, CaptureActivity.class);
			Bundle bundle_c = new Bundle();
			bundle_c.putSerializable("user", mUser);
			intent_c.putExtras(bundle_c);
			startActivity(intent_c);
			break;
		case R.id.zhuanzhang:
			//跳转到转账界面
			Intent intent_zh = new Intent(this, ZhuanZhangActivity.class);
			Bundle bundle_zh = new Bundle();
			bundle_zh.putSerializable("user", mUser);
			intent_zh.putExtras(bundle_zh);
			startActivity(intent_zh);				
			break;
		case R.id.text_btn_rollOut:
			Intent intent_rollOut = new Intent(this, WithdrawalsActivity.class);
			intent_rollOut.putExtra("user", mUser);
			// The price extra is whatever the balance view shows at click time: the last
			// successful balance reply, or the layout's initial text if none has arrived yet.
			intent_rollOut.putExtra("price", mAccountValue.getText().toString());
			startActivity(intent_rollOut);
			break;
		case R.id.text_btn_topUp:
			Intent intent_topUp = new Intent(this, AccountPayOffActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", mUser);
			// AccountPayOffActivity displays this title extra as its header.
			bundle.putString("title", "充值");
			intent_topUp.putExtras(bundle);
			startActivity(intent_topUp);
			break;

		default:
			break;
		}
		
	}
	@SuppressLint("NewApi")
	private void showPopupWindow(View parent) {
		// 加载popupWindow的布局文件
		View contentView = getLayoutInflater().inflate(R.layout.account_pop,
				null);
		// A fresh window and content view are created on every call, so the three menu view fields
		// always point at the newest menu.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// 初始化控件
		initPopView(contentView);
		// initPopListener relies on initPopView having just filled zhifuanquan, shouzhijilu and
		// zhuxiao; swapping the two calls would attach listeners to null or old views.
		initPopListener();
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background is set so that the focusable, outside-touchable window closes when the user
		// touches outside it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAsDropDown(parent);
	}
	private void initPopListener() {
		// 支付安全
		zhifuanquan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转页面
				Intent intent = new Intent(AccountActivity.this, ZhiFuAnQuanActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", mUser);
				intent.putExtras(bundle);
				startActivity(intent);
				mPopupWindow.dismiss();
			}
		});
		shouzhijilu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转页面
				Intent intent = new Intent(AccountActivity.this, ShouZhiRecord.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", mUser);
				intent.putExtras(bundle);
				startActivity(intent);
				mPopupWindow.dismiss();
			}
		});
		zhuxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is dismissed before the screens are cleared, so it is not left attached
				// to a finishing activity.
				mPopupWindow.dismiss();
				// 跳转页面
				Intent intent_exit = new Intent(AccountActivity.this, LoginActivity.class);
				startActivity(intent_exit);
				// LoginActivity is started first, and then the registered screens are cleared.
				ActiivtyStack.getScreenManager().clearAllActivity();
			}
		});
		

	}

	private void initPopView(View contentView) {
		zhifuanquan = (TextView) contentView.findViewById(R.id.zhifuanquan);
		shouzhijilu = (TextView) contentView.findViewById(R.id.shouzhijilu);
		zhuxiao = (TextView) contentView.findViewById(R.id.zhuxiao);

	}
	/**
	 * 生成付款码
	 */
	private void userApplyPay() {
		String tag_string_req = "string_req";
		String url = "https://www.payservice.example/webservices/WebServiceUserUchar.asmx/A_UserApplyPay";
		
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		
		StringRequest strReq = new StringRequest(Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Dismissed before parsing, as in the balance request.
						pDialog.dismiss();
						try {
							//fastjson
							UserAppPay ua = JSON.parseObject(response.toString(), UserAppPay.class);
							if (ua.getMessageName().equals("ok"))
							{
								// The payment code is the SecurityPayFlag of the first result
								// record, handed to ErWeiMa as the "code" extra.
								List<UserAppPay> mua= JSON.parseArray(ua.getResult(), UserAppPay.class);
								Intent intent = new Intent(AccountActivity.this, ErWeiMa.class);
								intent.putExtra("code", mua.get(0).getSecurityPayFlag());
								startActivity(intent);
							}
							else {
								// Unlike the balance request, a non-ok reply is shown to the user
								// as a toast carrying the server's message value.
								Toast.makeText(AccountActivity.this, ua.getMessageValue(), Toast.LENGTH_SHORT).show();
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
				params.put("AppTypeFlag", "0");
				return params;
			}
		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}
}
