/*
 * Shows sale offers from a web page inside a WebView, lets the user pick a province, and lists
 * that province's depots in a horizontal strip. Volley replies and calls from the page's
 * JavaScript all end as messages to one Handler. That Handler redraws the strip, fills in the
 * chosen offer's volume, price and total, or opens the result screen after a purchase. The offer
 * the page reports is kept in info, cleared on each resume, and required before the buy button
 * sends UserBuyOil. The user read from the "user" extra supplies the security code for the page
 * URL and for every request.
 */
package com.galdetor.youjia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.adapter.MyTradeHLAdapter;
import com.galdetor.youjia.adapter.ProvinceListAdapter;
import com.galdetor.youjia.javabean.OilDepot;
import com.galdetor.youjia.javabean.Province;
import com.galdetor.youjia.javabean.SellInfo;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;
import com.galdetor.youjia.view.HorizontalListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出售油品
 */
public class TradeOilActivity extends Activity implements View.OnClickListener {

	private Button mTradePayOff;
	private HorizontalListView mHListViewTrade;
	/**
	 * Static, so the last loaded depot list is shared by every instance of this activity; each
	 * depot reply replaces it, and the sell button hands the whole list to SellActivity.
	 */
	public static List<OilDepot> mOilDepot;
	private WebView mWebViewTrade;
	private Button mTradeOilBuy;
	private TextView mPurchasesValue;
	private TextView mAveragePriceValue;
	private TextView mAmountTotalValue;
	private User mUser;
	private Button mBtnBackTrade;
	private TextView shengfen_trade;
	private PopupWindow mPopupWindow;
	private ListView shengfenlist;
	/**
	 * Provinces for the picker; null until a province-list reply with messageName "ok" arrives,
	 * and the label click refuses to open the picker while it is null or empty.
	 */
	private List<Province> mProvince;
	/**
	 * Each request method assigns a new dialog here, so onDestroy can dismiss only the most recent
	 * one.
	 */
	private ProgressDialog pDialog;
	private ScrollView trade_scroll;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade);

		// Read once; onStart and the getParams of every request call getSecurityCode on it.
		mUser = (User) getIntent().getSerializableExtra("user");

		initView();
		initListener();

		mWebViewTrade.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书无效时拒绝加载
				handler.cancel();
			}
		});

		mWebViewTrade.setInitialScale(25);
		// JavaScript must be on for the page to call the AndroidWebView bridge registered in
		// onStart; the 25 percent initial scale with a wide viewport opens the page zoomed out.
		mWebViewTrade.getSettings().setJavaScriptEnabled(true);
		mWebViewTrade.getSettings().setUseWideViewPort(true);
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, so coming back to this screen scrolls to the top, re-registers the
		// bridge, reloads the list page and fetches provinces and depots again.
		trade_scroll.scrollTo(0, 0);/**
		 * 定义Js到原生方法的桥梁
		 */
		mWebViewTrade.addJavascriptInterface(new JsInterface(this),
				"AndroidWebView");
		/**
		 * 加载出售信息列表页面
		 */
		mWebViewTrade
				.loadUrl(MyApplication.rewriteUrl("https://www.oilshop.example/HTML/OilSellInforList_android.html?UserSecurityCode="
						+ mUser.getSecurityCode()));
		
		// Both the label and the depot request reset to the same default province on each start,
		// dropping any earlier picker choice.
		getUserTunYouProvinceNameList();
		GetUserOilVolumeTunYouPrice("河南");
		shengfen_trade.setText("河南");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// With the selection cleared, the buy button shows its toast until the page calls
		// showInfoFromJs again.
		info = null;
		/*
		 * 初始化重置数据
		 * 
		 * 购买油量
		 * 平均价格
		 * 总额
		 */
		mPurchasesValue.setText("0");
		mAveragePriceValue.setText("0.00");
		mAmountTotalValue.setText("0.00");
	}	
	/**
	 * 初始化PopupWindow的view
	 * 
	 * @param view
	 */
	private void initPopView(View view) {
		// The label click opens the picker only when mProvince is non-empty, so the adapter always
		// gets a filled list here.
		shengfenlist = (ListView) view.findViewById(R.id.shengfenlist);

		ProvinceListAdapter adapter = new ProvinceListAdapter(mProvince, this);
		shengfenlist.setAdapter(adapter);
	}

	/**
	 * 添加PopupWindow的监听
	 */
	private void initPopListener() {
		shengfenlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes mProvince directly because the adapter was built from
				// that same list; the depot fetch, the label text and closing the popup all follow
				// from one tap.
				GetUserOilVolumeTunYouPrice(mProvince.get(position)
						.getProvinceName());
				shengfen_trade.setText(mProvince.get(position).getProvinceName());
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * 显示PopupWindow
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	private void showPopupWindow(View view) {
		View contentView = getLayoutInflater()
				.inflate(R.layout.shengfen, null);

		// A new view and popup are built on each open, as wide as the measured anchor and 200
		// pixels high.
		mPopupWindow = new PopupWindow(contentView, view.getMeasuredWidth(), 200);

		initPopView(contentView);

		initPopListener();

		// Focus, outside touch and a background drawable together let a touch outside the popup or
		// the back key dismiss it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAsDropDown(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pDialog is still null only if no request was ever started.
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	private void initListener() {
		mTradePayOff.setOnClickListener(this);
		mTradeOilBuy.setOnClickListener(this);
		mBtnBackTrade.setOnClickListener(this);

		shengfen_trade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty or not yet loaded province list shows a toast instead of an empty
				// popup.
				if (mProvince != null && mProvince.size() > 0) {
					showPopupWindow(shengfen_trade);
				} else {
					Toast.makeText(TradeOilActivity.this, "无更多选择",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initView() {
		mWebViewTrade = (WebView) findViewById(R.id.webView_trade);
		mHListViewTrade = (HorizontalListView) findViewById(R.id.hListView_trade);
		mTradePayOff = (Button) findViewById(R.id.trade_payOff);
		mPurchasesValue = (TextView) findViewById(R.id.text_purchasesValue_trade);
		mAveragePriceValue = (TextView) findViewById(R.id.text_averagePriceValue_trade);
		mAmountTotalValue = (TextView) findViewById(R.id.text_amountTotalValue_trade);
		mTradeOilBuy = (Button) findViewById(R.id.tradeOil_buy);
		mBtnBackTrade = (Button) findViewById(R.id.btn_back_trade);
		shengfen_trade = (TextView) findViewById(R.id.shengfen_trade);
		trade_scroll = (ScrollView) findViewById(R.id.trade_scroll);
	}

	/**
	 * Created on the main thread, so every message is handled on the UI thread: what 0 redraws the
	 * strip from mOilDepot, 1 shows the chosen offer's three fields, 2 opens ShareActivity with
	 * the server message and zeroes those fields.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mOilDepot != null && mOilDepot.size() > 0) {
					mHListViewTrade.setVisibility(View.VISIBLE);
					MyTradeHLAdapter adapter = new MyTradeHLAdapter(
							TradeOilActivity.this, mOilDepot);
					mHListViewTrade.setAdapter(adapter);
				} else {
					// INVISIBLE rather than GONE, so the strip keeps its space in the layout when
					// no depots came back.
					mHListViewTrade.setVisibility(View.INVISIBLE);
				}
				break;

			case 1:
				SellInfo sInfo = (SellInfo) msg.obj;
				mPurchasesValue.setText(sInfo.getOilVolume());
				mAveragePriceValue.setText(sInfo.getPrice());
				mAmountTotalValue.setText(sInfo.getSalesTotal());
				break;

			case 2:
				User resultU = (User) msg.obj;
				Intent intent = new Intent(TradeOilActivity.this, ShareActivity.class);
				intent.putExtra("info", "支付成功");
				intent.putExtra("result", resultU.getMessageValue());
				startActivity(intent);
				mPurchasesValue.setText("0");
				mAveragePriceValue.setText("0.00");
				mAmountTotalValue.setText("0.00");
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_trade:
			finish();
			break;
		case R.id.tradeOil_buy:
			// info is set only by the page's showInfoFromJs and cleared in onResume, so a purchase
			// needs an offer picked since the last resume.
			if (info != null) {
				UserBuyOil();
			} else {
				Toast toast = Toast.makeText(this, "请先选择出售信息", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		case R.id.trade_payOff:

			// The user travels in a Bundle and the current static depot list as the "oil" extra.
			Intent intent = new Intent(TradeOilActivity.this, SellActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", mUser);
			intent.putExtras(bundle);
			intent.putExtra("oil", (Serializable)mOilDepot);
			startActivity(intent);
			break;
		}
	}

	/*
	 * 获得省份列表
	 */
	private void getUserTunYouProvinceNameList() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		// Posts the security code with AppTypeFlag 0; the reply is a Province wrapper whose result
		// field holds a JSON array of Province items.
		String url = "https://www.oilshop.example/webservices/WebServiceUserUchar.asmx/A_GetUserTunYouProvinceNameList";

		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());

						try {
							Province province = com.alibaba.fastjson.JSON.parseObject(
									response.toString(), Province.class);

							// Any other messageName, a request error or a parse exception leaves
							// mProvince at its previous value; failures are only logged.
							if (province.getMessageName().equals("ok")) {
								mProvince = com.alibaba.fastjson.JSON
										.parseArray(province.getResult(),
												Province.class);
							}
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
				Map<String, String> params = new HashMap<String, String>();

				// 添加提交数据
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("AppTypeFlag", "0");

				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}


	/*
	 * 获得省市中的油量
	 */
	private void GetUserOilVolumeTunYouPrice(final String sheng) {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = "https://www.oilshop.example/webservices/WebServiceUserUchar.asmx/GetUserOilVolumeTunYouPrice";

		// The dialog is shown before queueing and dismissed in both the success and error
		// listeners.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						// Dismissed before parsing, so a reply that fails to parse still closes
						// the dialog.
						pDialog.dismiss();
						try {
							OilDepot oil = com.alibaba.fastjson.JSON.parseObject(
									response.toString(), OilDepot.class);

							// Both branches parse result into mOilDepot and send message 0, so the
							// strip is redrawn whatever messageName is, provided parsing succeeds.
							// For example, picking a province whose reply holds an array of two
							// depots gives mOilDepot size 2, and the handler shows the strip with
							// two items.
							if (oil.getMessageName().equals("ok")) {
								mOilDepot = com.alibaba.fastjson.JSON
										.parseArray(oil.getResult(),
												OilDepot.class);

								Message message = new Message();
								message.what = 0;

								handler.sendMessage(message);
							} else {
								mOilDepot = com.alibaba.fastjson.JSON
										.parseArray(oil.getResult(),
												OilDepot.class);

								Message message = new Message();
								message.what = 0;

								handler.sendMessage(message);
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
				params.put("UserSecurityCode", mUser.getSecurityCode());
				// The province name is the one shown in the label, either the default from onStart
				// or the picked row.
				params.put("ProvinceName", sheng);
				params.put("FlagCode", "非囤油");
				params.put("AppTypeFlag", "0");

				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}
	
	/**
	 * Offer chosen in the web page; written by the JavaScript bridge, cleared in onResume, and
	 * read when the purchase parameters are built.
	 */
	private SellInfo info = null;
	
	/*
	 * 支付信息
	 */
	private void UserBuyOil() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		// Posts the chosen offer's SellRecorID with the security code.
		String url = "https://www.oilshop.example/webservices/WebServiceUserUchar.asmx/UserBuyOil";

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
							User us = com.alibaba.fastjson.JSON.parseObject(
									response.toString(), User.class);
							
							// On "ok" the parsed User goes to the handler as message 2; otherwise
							// its messageValue is shown in a toast.
							if (us != null && us.getMessageName().equals("ok")) {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = us;
								
								handler.sendMessage(msg);
							} else {
								Toast.makeText(TradeOilActivity.this, us.getMessageValue(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A parse failure after the dialog is dismissed shows nothing to the
							// user; the exception is only printed.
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
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("SellOilInforID", info.getSellRecorID());
				params.put("AppTypeFlag", "0");

				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}	

	/**
	 * 供网页调用，接收所选的出售信息
	 */
	private class JsInterface {
		private Context mContext = null;

		public JsInterface(Context context) {
			this.mContext = context;
		}

		/**
		 * The annotation is what exposes this method to the page's script as
		 * AndroidWebView.showInfoFromJs.
		 */
		@JavascriptInterface
		public void showInfoFromJs(String SellRecorID, String OilType,
				String price, String OilVolume, String SalesTotal) {

			// Methods called from page script do not run on the UI thread, so the views are
			// updated through handler message 1 instead of here.
			info = new SellInfo(SellRecorID, OilType, price, OilVolume,
					SalesTotal);
			
			Message msg = new Message();
			msg.what = 1;
			msg.obj = info;
			
			handler.sendMessage(msg);
		}
	}
}
