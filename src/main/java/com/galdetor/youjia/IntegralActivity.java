/*
 * Shows the user's point balance, lets them choose a gift exchange rule and a quantity, and
 * submits the exchange to a web service. Each onStart loads a points-history page into a WebView
 * and requests account info; a successful reply stores the balance in totalPoint and then requests
 * the rule list. That reply fills the static fields miR, perPoint and mListIntegralRules, which
 * the other methods read, and then signals the Handler to build the horizontal list. Pressing the
 * exchange button posts the chosen rule and quantity, and a successful reply opens one of two
 * follow-up screens.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.adapter.MyIntegralHLAdapter;
import com.galdetor.youjia.javabean.AccountInfor;
import com.galdetor.youjia.javabean.GiftResult;
import com.galdetor.youjia.javabean.IntegralRules;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;
import com.galdetor.youjia.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class IntegralActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * 横向ListView适配器
	 */
	private MyIntegralHLAdapter adapter;

	/**
	 * 横向ListView
	 */
	private HorizontalListView mHListViewIntegral;

	/**
	 * 按钮：增加积分
	 */
	private TextView mExchangeIntegralAdd;

	/**
	 * 兑换的积分数量
	 */
	private TextView mExchangeIntegralValue;

	/**
	 * 按钮：减少积分
	 */
	private TextView mExchangeIntegralReduce;

	/**
	 * 按钮：兑换
	 */
	private Button mExchangeBtnIntegral;

	/**
	 * 拥有的积分总额
	 */
	private TextView mIntegralTotalValue;

	/**
	 * 按钮：返回
	 */
	private Button mBtnBackIntegral;

	/**
	 * 积分历史记录webview
	 */
	private WebView mIntegralWebView;

	/**
	 * 用户信息
	 */
	private User mUser;

	/**
	 * 帐户信息列表
	 */
	public static List<AccountInfor> mListAccountInfor = new ArrayList<AccountInfor>();

	/**
	 * 用户总的积分
	 */
	public static int totalPoint = 0;

	/**
	 * 当前积分可兑换的礼品数量
	 */
	public static String perPoint = "";

	/**
	 * 当前选中的兑换规则
	 */
	public static IntegralRules miR = null;

	/**
	 * 兑换规则列表
	 */
	public static List<IntegralRules> mListIntegralRules;

	/**
	 * 按钮：邀请
	 */
	private TextView mYaoQing;

	/**
	 * 等待加載
	 */
	private ProgressDialog pDialog;

	/**
	 * 定时器
	 */
	private Timer timer;

	/**
	 * 定时器任务
	 */
	private TimerTask task;

	/**
	 * 定时器响应时间
	 */
	private long timeStart, timeEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_integral);
		mUser = (User) getIntent().getSerializableExtra("user");
		initView();
		initListener();
		// Any certificate error cancels the page load instead of proceeding.
		mIntegralWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书无效时不继续加载
			}
		});
		mIntegralWebView.getSettings().setJavaScriptEnabled(true);
		mIntegralWebView.getSettings().setUseWideViewPort(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The page is loaded in onStart rather than onCreate, so the history and the balance
		// request below are refreshed every time the screen becomes visible again.
		mIntegralWebView.loadUrl(MyApplication.rewriteUrl("https://www.service.example/HTML/UserGetJiFenRecord_android.html?UserSecurityCode=" + mUser.getSecurityCode()));
		try {
			GetUserAccountInfor();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "异常!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 为控件添加点击事件
	 */
	private void initListener() {
		mExchangeIntegralAdd.setOnClickListener(this);
		mExchangeIntegralReduce.setOnClickListener(this);
		mExchangeBtnIntegral.setOnClickListener(this);
		mHListViewIntegral.setOnItemClickListener(this);
		mBtnBackIntegral.setOnClickListener(this);
		mYaoQing.setOnClickListener(this);

		// Press-and-hold on the add button starts a repeating timer, and lifting or cancelling the
		// touch stops it.
		mExchangeIntegralAdd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					timer = new Timer();
					task = new TimerTask() {

						@Override
						public void run() {
							// This runs on the timer's background thread, so it only checks the
							// limit and posts message 2; the Handler increments the text on the UI
							// thread. Example: with perPoint "3" and a value of "1", two ticks
							// raise the value to 3, and later ticks post nothing.
							if (!perPoint.equals("") && Integer.parseInt(mExchangeIntegralValue.getText().toString()) < Integer.parseInt(perPoint)) {
								handler.sendEmptyMessage(2);
							}
						}
					};
					// A zero delay makes a press step the value at once, then every 100 ms while
					// the button is held.
					timer.schedule(task, 0, 100);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					timer.cancel();
				}
				// Returning false leaves the event unconsumed, so normal view handling of the
				// touch still proceeds.
				return false;
			}
		});
		mExchangeIntegralReduce.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					timeStart = System.currentTimeMillis();
					timer = new Timer();
					task = new TimerTask() {

						@Override
						public void run() {
							// The value counts down one per tick and no message is posted once it
							// reads "0", so holding the button cannot go below zero.
							if (!mExchangeIntegralValue.getText().toString().equals("0")) {
								handler.sendEmptyMessage(3);
							}
						}
					};
					timer.schedule(task, 0, 100);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					timeEnd = System.currentTimeMillis();
					timer.cancel();
				}
				return false;
			}
		});

	}

	/**
	 * 获取控件对象
	 */
	private void initView() {
		mHListViewIntegral = (HorizontalListView) findViewById(R.id.hListView_integral);
		mExchangeIntegralAdd = (TextView) findViewById(R.id.exchangeIntegralAdd);
		mExchangeIntegralValue = (TextView) findViewById(R.id.exchangeIntegralValue);
		mExchangeIntegralReduce = (TextView) findViewById(R.id.exchangeIntegralReduce);
		mExchangeBtnIntegral = (Button) findViewById(R.id.exchangeBtnIntegral);
		mIntegralTotalValue = (TextView) findViewById(R.id.integralTotalValue);
		mBtnBackIntegral = (Button) findViewById(R.id.btn_back_integral);
		mIntegralWebView = (WebView) findViewById(R.id.integralWebView);
		mYaoQing = (TextView) findViewById(R.id.text_integral_yaoqing);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_integral_yaoqing:
			Intent intent = new Intent(IntegralActivity.this, MyInviteActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", mUser);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_back_integral:
			finish();
			break;
		case R.id.exchangeBtnIntegral:
			// An exchange is sent only after a rule has been selected and that rule has a
			// non-empty id; otherwise the tap does nothing.
			if (miR != null && !miR.getId().equals("")) {
				try {
					MySelfExchangeGift();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "异常!", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Moves the highlight to the tapped rule before its values are recomputed.
		adapter.setSelectIndex(position);
		adapter.notifyDataSetChanged();
		// perPoint and miR must be updated here, because the add timer and MySelfExchangeGift read
		// them later.
		perPoint = getPerPoint(mListIntegralRules.get(position).getNeedJiFenCount());
		miR = mListIntegralRules.get(position);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = mListIntegralRules.get(position);
		// Message 0 resets the displayed quantity to the maximum for the new rule.
		handler.sendMessage(msg);
	}

	/**
	 * 获取帐户 信息
	 */
	private void GetUserAccountInfor() {
		String tag_string_req = "string_req";
		String url = "https://www.service.example/webservices/WebServiceUserUchar.asmx/GetUserAccountInfor";
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("tag", response.toString());
				pDialog.dismiss();
				try {
					// The reply is an envelope whose result field is itself a JSON array string,
					// so it is parsed twice. Nothing changes unless messageName is "ok" and the
					// array has at least one entry.
					AccountInfor ai = JSON.parseObject(response.toString(), AccountInfor.class);
					if (ai.getMessageName().equals("ok")) {
						List<AccountInfor> mAccountInfor = JSON.parseArray(ai.getResult(), AccountInfor.class);
						if (mAccountInfor != null && mAccountInfor.size() > 0) {
							mListAccountInfor = mAccountInfor;
							// The balance comes from the first account entry only, and it must be
							// stored before the rule request below, because getPerPoint divides by
							// the rule cost using this value.
							totalPoint = Integer.parseInt(mAccountInfor.get(0).getJifen());
							// The rule list is requested only after the balance is known; if this
							// request fails, the rules never load.
							GetGiftExchangeInfor();// 获取礼品列表信息
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(IntegralActivity.this, "异常!", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("tag", "Error: " + error.getMessage());
				// On a network error the dialog is closed and nothing else changes, so the balance
				// and rules keep any values from earlier.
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
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * 获取礼品兑换规则列表
	 */

	private void GetGiftExchangeInfor() {
		String tag_string_req = "string_req";
		String url = "https://www.service.example/webservices/WebServiceUserUchar.asmx/GetGiftExchangeInfor";
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("tag", response.toString());
				pDialog.dismiss();
				try {
					IntegralRules ir = JSON.parseObject(response.toString(), IntegralRules.class);
					if (ir.getMessageName().equals("ok")) {
						List<IntegralRules> mIntegralRules = JSON.parseArray(ir.getResult(), IntegralRules.class);
						if (mIntegralRules != null && mIntegralRules.size() > 0) {
							// The first rule starts out selected, matching setSelectIndex(0) in
							// Handler case 1.
							perPoint = getPerPoint(mIntegralRules.get(0).getNeedJiFenCount());
							miR = mIntegralRules.get(0);
							mListIntegralRules = mIntegralRules;
							// Message 1 builds the list and fills the labels on the UI thread.
							handler.sendEmptyMessage(1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(IntegralActivity.this, "异常!", Toast.LENGTH_SHORT).show();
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
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * 兑换
	 */
	private void MySelfExchangeGift() {
		String tag_string_req = "string_req";
		String url = "https://www.service.example/webservices/WebServiceUserUchar.asmx/MySelfExchangeGift";
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("tag", "MySelfExchangeGift:" + response.toString());
				pDialog.dismiss();
				try {
					GiftResult giftResult = JSON.parseObject(response.toString(), GiftResult.class);
					if (giftResult.getMessageName().equals("ok")) {
						Message message = new Message();
						message.what = 4;
						// Only the OperateSecurityCode of the first result entry is passed on,
						// through message 4.
						message.obj = giftResult.getResult().get(0).getOperateSecurityCode();
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(IntegralActivity.this, "异常!", Toast.LENGTH_SHORT).show();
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
				// These values are read when Volley builds the body, so GiftCount is whatever
				// quantity the label shows at that moment.
				params.put("GiftID", miR.getId());
				params.put("GiftCount", mExchangeIntegralValue.getText().toString());
				params.put("AppTypeFlag", "0");
				return params;
			}
		};
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * 总积分/兑换一个礼品的积分 = 可以兑换几个礼品
	 * 
	 * @param needJiFenCount
	 *            每个礼品兑换 需要多少分
	 * @return 可以兑换的礼品数量
	 */
	private String getPerPoint(String needJiFenCount) {
		// Integer division rounds down: a balance of 250 with a cost of 100 gives "2", and a
		// balance below the cost gives "0".
		int needCount = Integer.parseInt(needJiFenCount);
		int result = totalPoint / needCount;
		return String.valueOf(result);
	}

	/**
	 * A default Handler created in this field initializer is tied to the main looper, so every
	 * view update the timers and network replies ask for happens on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				IntegralRules miRules = (IntegralRules) msg.obj;
				mExchangeIntegralValue.setText(getPerPoint(miRules.getNeedJiFenCount()));
				break;
			case 1:
				// Shows the balance text from the first account entry and builds a new adapter
				// over the rule list, with the first rule selected.
				mIntegralTotalValue.setText(mListAccountInfor.get(0).getJifen());
				adapter = new MyIntegralHLAdapter(IntegralActivity.this, mListIntegralRules);
				mHListViewIntegral.setAdapter(adapter);
				adapter.setSelectIndex(0);
				adapter.notifyDataSetChanged();
				// The quantity starts at the largest number of gifts the balance can buy with the
				// first rule.
				mExchangeIntegralValue.setText(getPerPoint(mListIntegralRules.get(0).getNeedJiFenCount()));
				break;
			case 2:
				int i = Integer.parseInt(mExchangeIntegralValue.getText().toString());
				mExchangeIntegralValue.setText(String.valueOf(i + 1));
				break;
			case 3:
				int j = Integer.parseInt(mExchangeIntegralValue.getText().toString());
				mExchangeIntegralValue.setText(String.valueOf(j - 1));
				break;
			case 4:
				// Exchange method "1" opens ExchangeFirst with the code from the server. Any other
				// value opens ExchangeZero with the quantity shown and the gift type name.
				String code = (String) msg.obj;
				if (miR.getExchangeMethod().equals("1")) {
					Intent intent_first = new Intent(IntegralActivity.this, ExchangeFirst.class);
					intent_first.putExtra("code", code);
					startActivity(intent_first);
				} else {
					Intent intent_zero = new Intent(IntegralActivity.this, ExchangeZero.class);
					intent_zero.putExtra("value", mExchangeIntegralValue.getText().toString());
					intent_zero.putExtra("type", miR.getGiftTypeName());
					startActivity(intent_zero);
				}

				break;
			default:
				break;
			}

		};
	};
}
