/*
 * Runs the fuel stock-up (囤油) screen. It loads the province list, the oil types offered in a
 * province, the price and privilege data and the user's coupons, each by a POST request on
 * MyApplication's Volley queue, and then sends the stock-up order. onStart resets the form and
 * starts the first requests. The oil-type response builds the horizontal list, selects the first
 * type and sends message 0 to the handler, which fetches price data for the shown province; that
 * price response fills the labels and reloads the WebView. Typing a volume schedules delayRun one
 * second later to have the server compute totals. Response callbacks write oilType, mOilDepot,
 * types, urlparam, tunYouCardFlagCode and the static list, and later requests read them in
 * getParams.
 */
package com.galdetor.youjia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.adapter.HorizontalListViewAdapter;
import com.galdetor.youjia.adapter.ProvinceListAdapter;
import com.galdetor.youjia.adapter.SelectCouponsAdapter;
import com.galdetor.youjia.javabean.GetTunYouCardListResult;
import com.galdetor.youjia.javabean.GetTunYouResult;
import com.galdetor.youjia.javabean.OilDepot;
import com.galdetor.youjia.javabean.PriceResult;
import com.galdetor.youjia.javabean.Province;
import com.galdetor.youjia.javabean.StoreOil;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;
import com.galdetor.youjia.view.HorizontalListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreOilActivity extends Activity implements OnClickListener,
		OnItemClickListener, TextWatcher {

	/**
	 * Static; set from the first price row's AdvanceInfor with every single quote replaced by
	 * backslash plus double quote, because the value is later placed inside a single-quoted
	 * JavaScript string in onPageFinished.
	 */
	public static String urlparam;
	private ScrollView stroe_scroll;
	public String str;
	private String oilType;
	private Button btXuan;
	/**
	 * Static coupon list shared by all instances; replaced by each coupon-list response and read
	 * by the coupon picker dialog.
	 */
	public static List<GetTunYouResult> list = new ArrayList<GetTunYouResult>();
	private List<Province> mProvince;
	private TextView textQuality;
	private PopupWindow mPopupWindow;
	private ListView shengfenlist;
	/**
	 * Oil types of the current province; its indexes match positions in the horizontal list,
	 * because the adapter is built from this same list.
	 */
	private static List<OilDepot> mOilDepot;
	private GetTunYouResult tunYouResult = new GetTunYouResult();
	/**
	 * "no" while no coupon applies, otherwise the chosen coupon's share code; it is sent as
	 * TunYouCardFlagCode with the order.
	 */
	private String tunYouCardFlagCode = "no";

	private HorizontalListViewAdapter adapter;
	private HorizontalListView mHListViewStore;
	private RelativeLayout relative_coupon_store;// 油卡布局
	private EditText mEditTextStore;
	private TextView text_couponValue_store;// 优惠券显示框

	private TextView mPrivilegeValue;// 享用佳油特权
	private TextView mAmountValue;
	private TextView mOriginalOilValue;
	private TextView mThisTimeOilValue;
	private TextView mLaterValue;
	private TextView tunyouPrice;
	private TextView youhuiPrice;
	/**
	 * Oil types joined with an "m" after each; for types "A" and "B#" it holds "AmB#m", and
	 * onPageFinished strips the "#" to give "AmBm".
	 */
	public String types = "";

	private Button mStroeOilPayOff;
	private Button mBtnBackStore;
	private WebView mWebView;
	private ProgressDialog pDialog;
	private User user;
	/**
	 * Holds the first row of the most recent price computation.
	 */
	private PriceResult.PriceBean priceBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store);
		// Views must be looked up before listeners are attached to them.
		initView();
		initListener();
		// user is set here, before onStart sends any request, because every getParams below reads
		// user.getSecurityCode().
		user = (User) getIntent().getSerializableExtra("user");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible, so the scroll position, the default
		// province and all totals are reset on every return.
		stroe_scroll.scrollTo(0, 0);
		textQuality.setText("河南");
		mEditTextStore.setText("");
	    mAmountValue.setText("0.00");
		mThisTimeOilValue.setText("0");
		mLaterValue.setText("0");


		// These three requests run independently and may complete in any order; the coupon request
		// reads oilType when its params are built, so it uses whatever type has been chosen by
		// then.
		getEveryProvinceNameList();// 获取默认省份列表
		GetUserOilVolumeTunYouPrice("河南");

		GetTunYouCardList();

	}

	private void GetUserOilVolumeTunYouPrice(final String sheng) {

		// Fetches the oil types sold in province sheng. On an "ok" reply with a non-empty array it
		// rebuilds types and the list adapter and selects index 0. An empty or failed reply
		// changes nothing, and parse errors are caught and printed.
		String tag_string_req = "string_req";

		String url = "https://www.oilapp.example/webservices/WebServiceUserUchar.asmx/GetUserOilVolumeTunYouPrice";

		StringRequest strReq = new StringRequest(Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						try {
							OilDepot oil = JSON.parseObject(response.toString(),
									OilDepot.class);
							if (oil.getMessageName().equals("ok")) {
								mOilDepot = JSON.parseArray(oil.getResult(),
										OilDepot.class);
								// Cleared first so that switching province does not append to the
								// previous province's types.
								types = "";
								if(mOilDepot!=null && mOilDepot.size()>0){
									for (OilDepot o : mOilDepot) {
										types += o.getOilType() + "m";
									}
									adapter = new HorizontalListViewAdapter(StoreOilActivity.this, mOilDepot);
									adapter.setSelectIndex(0);
									adapter.notifyDataSetChanged();
									mHListViewStore.setAdapter(adapter);//加载横向列表
									oilType = mOilDepot.get(0).getOilType();// 默认第一个选中的汽油类型
									Log.e("tag","油号2："+oilType);

									// The price fetch goes through the handler so it starts only
									// after oilType has been set; it reads the province from
									// textQuality when the message is handled.
									handler.sendEmptyMessage(0);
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
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley builds the body from this map when the request is sent, so values such as
				// sheng are taken at that moment.
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserSecurityCode", user.getSecurityCode());// 用户安全码
				params.put("ProvinceName", sheng);
				params.put("FlagCode", "囤油");
				params.put("AppTypeFlag", "0");

				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq,
				tag_string_req);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages and any posted delayRun so no requests start after the screen is
		// gone.
		handler.removeCallbacksAndMessages(null);
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	private void initListener() {
		mEditTextStore.addTextChangedListener(this);
		mStroeOilPayOff.setOnClickListener(this);
		mBtnBackStore.setOnClickListener(this);
		btXuan.setOnClickListener(this);
		mHListViewStore.setOnItemClickListener(this);

		textQuality.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The popup opens only after the province list response has filled mProvince;
				// until then a toast is shown instead.
				if (mProvince != null && mProvince.size() > 0) {
					showPopupWindow(textQuality);
				} else {
					Toast.makeText(StoreOilActivity.this, "无更多选择", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * 初始化界面上的控件
	 */
	private void initView() {
		mHListViewStore = (HorizontalListView) findViewById(R.id.hListView_store);// 横向列表
		relative_coupon_store = (RelativeLayout) findViewById(R.id.relative_coupon_store);// 优惠券
		mEditTextStore = (EditText) findViewById(R.id.editText_store);
		text_couponValue_store = (TextView) findViewById(R.id.text_couponValue_store);

		mPrivilegeValue = (TextView) findViewById(R.id.text_privilegeValue_store);// 享用佳油特权
		mashCarNum = (TextView) findViewById(R.id.text_washCarNum_store);// 可享用洗车
		mAmountValue = (TextView) findViewById(R.id.text_amountValue_store);
		mOriginalOilValue = (TextView) findViewById(R.id.text_originalOilValue_store);
		mThisTimeOilValue = (TextView) findViewById(R.id.text_thisTimeOilValue_store);
		mLaterValue = (TextView) findViewById(R.id.text_laterValue_store);
		mStroeOilPayOff = (Button) findViewById(R.id.stroeOil_payOff);
		mBtnBackStore = (Button) findViewById(R.id.btn_back_store);
		mWebView = (WebView) findViewById(R.id.webView_store);
		btXuan = (Button) findViewById(R.id.btXuan);// 优惠券按钮
		textQuality = (TextView) findViewById(R.id.textQuality_store);
		tunyouPrice = (TextView) findViewById(R.id.tunyouPrice);
		youhuiPrice = (TextView) findViewById(R.id.youhuiPrice);
		stroe_scroll = (ScrollView) findViewById(R.id.stroe_scroll);
	}

	/**
	 * 初始化PopupWindow的控件
	 * 
	 * @param view
	 */
	private void initPopView(View view) {
		shengfenlist = (ListView) view.findViewById(R.id.shengfenlist);
		// The adapter is built over mProvince, so a clicked position indexes mProvince directly in
		// initPopListener.
		ProvinceListAdapter adapter = new ProvinceListAdapter(mProvince, this);
		shengfenlist.setAdapter(adapter);
	}

	/**
	 * 初始化PopupWindow的控件事件监听
	 */
	private void initPopListener() {
		shengfenlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Two requests start here. The oil-type reply later sends message 0 and triggers a
				// second price fetch, while the direct call fetches prices at once with the
				// oilType still set from the old province.
				GetUserOilVolumeTunYouPrice(mProvince.get(
						position).getProvinceName());
				GetUserOilVolumeTunYouPriceOilType(mProvince.get(position)
						.getProvinceName());
				// Responses are delivered on the main thread after this handler returns, so
				// message 0 from the oil-type reply already sees the new province name here.
				textQuality.setText(mProvince.get(position).getProvinceName());
				// Clearing the field fires onTextChanged, which queues message 2 and one more
				// price fetch a second later.
				mEditTextStore.setText("");
			    mAmountValue.setText("0.00");
				mThisTimeOilValue.setText("0");
				mLaterValue.setText("0");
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
	@SuppressWarnings("deprecation")
	private void showPopupWindow(View view) {
		View mview = getLayoutInflater().inflate(R.layout.shengfen, null);
		// A new popup is created on every open; it is as wide as the anchor's measured width and
		// has a fixed height of 200 pixels.
		mPopupWindow = new PopupWindow(mview, view.getMeasuredWidth(), 200);
		initPopView(mview);
		initPopListener();
		// 使其聚集
		mPopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		mPopupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		mPopupWindow.showAsDropDown(view);
	}

	/**
	 * 获取省份列表数据
	 */
	private void getEveryProvinceNameList() {

		String tag_string_req = "string_req";

		String url = "https://www.oilapp.example/webservices/WebServiceUserUchar.asmx/A_GetEveryProvinceNameList";

		StringRequest strReq = new StringRequest(Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						try {
							Province province = JSON.parseObject(response.toString(),
									Province.class);
							if (province.getMessageName().equals("ok")) {
								mProvince = JSON.parseArray(province.getResult(),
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
				params.put("UserSecurityCode", user.getSecurityCode());// 用户安全码
				params.put("AppTypeFlag", "0");

				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq,
				tag_string_req);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_store:
			this.finish();
			break;
		case R.id.btXuan:
			// The refresh is asynchronous, so the dialog check below uses the list from an earlier
			// response, not from this one.
			GetTunYouCardList();
			if (list.size() != 0) {
				setListViewAndDiaolog();
			}
			break;
		case R.id.stroeOil_payOff:
			// Only emptiness is checked here; the text is sent to the server unparsed.
			if (!TextUtils.isEmpty(mEditTextStore.getText().toString())) {
				UserTunYou();
			} else {
				Toast toast = Toast.makeText(StoreOilActivity.this, "囤油升数不能为空", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		}
	}

	private void setListViewAndDiaolog() {
		ListView listView = new ListView(this);
		SelectCouponsAdapter adapter = new SelectCouponsAdapter(this, list);
		listView.setAdapter(adapter);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(listView)
				.create();
		// Outside touches do not close the picker; it closes only when an item is chosen, which
		// sets both the shown value and tunYouCardFlagCode.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				dialog.cancel();
				text_couponValue_store.setText(list.get(position).getOilVolume());
				tunYouCardFlagCode = list.get(position).getShareSecurityCode();
			}
		});
	}

	/**
	 * 横向列表item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mOilDepot, the list the adapter was built from.
		adapter.setSelectIndex(position);// 选中的背景变化
		adapter.notifyDataSetChanged();
		oilType = mOilDepot.get(position).getOilType();// 获取选中的汽油类型
		// Clearing the field also queues message 2, so besides the direct call below, a second
		// price fetch follows a second later.
		mEditTextStore.setText("");
	    mAmountValue.setText("0.00");
		mThisTimeOilValue.setText("0");
		mLaterValue.setText("0");
		GetUserOilVolumeTunYouPriceOilType(textQuality.getText().toString());// 调用获取该地区当前的享用特权数据
		GetTunYouCardList(); // 获取油优惠券列表

		// afterTextChanged has already run for the cleared field and posted nothing. This post
		// schedules a compute whenever privilege text exists, and that compute sends an empty
		// OilVolume, so totals are shown for 0 litres.
		if (delayRun != null) {
			handler.removeCallbacks(delayRun);
		}
		if (!TextUtils.isEmpty(mPrivilegeValue.getText())) {
			handler.postDelayed(delayRun, 1000);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Each time the field becomes empty its own delayed message is queued. These messages are
		// never removed here, so several quick clears lead to several fetches.
		if (mEditTextStore.getText().toString().equals("")) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessageDelayed(msg, 1000); // 延迟一秒调用
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		//edit 文本改变时先移除未执行任务， 特权 与 升数同时存在则输入改变 延时执行数据.
		if (delayRun != null) {
			// Debounces the compute: every edit cancels the pending run and posts a new one. For
			// example, typing "1" then "0" within one second results in a single compute for "10".
			handler.removeCallbacks(delayRun);
		}
		if (!TextUtils.isEmpty(mPrivilegeValue.getText())
				&& !TextUtils.isEmpty(mEditTextStore.getText())) {
			handler.postDelayed(delayRun, 1000);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there
	 * and can update views. Cases 0 and 2 both refresh price data for the province now shown in
	 * textQuality.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 默认获取特权优惠数据
				GetUserOilVolumeTunYouPriceOilType(textQuality.getText()
						.toString());
				break;
			case 2:
				// 该处判读 文本输入后 如果byte.len=0 刷新默认的特权优惠
				GetUserOilVolumeTunYouPriceOilType(textQuality.getText()
						.toString());
				break;
			default:
				break;
			}

		}
	};
	private TextView mashCarNum;

	/**
	 * 获取当前地区的油价相关数据
	 * 
	 * @param sheng
	 */
	private void GetUserOilVolumeTunYouPriceOilType(final String sheng) {

		// Fetches price data for province sheng and the current oilType. On an "ok" reply with
		// rows, it fills the labels from the first row, resets the computed totals and reloads the
		// WebView. Other replies are only logged.
		String tag_string_req = "string_req";

		String url = "https://www.oilapp.example/webservices/WebServiceUserUchar.asmx/GetUserOilVolumeTunYouPriceOilType";

		StringRequest strReq = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						try {
							List<StoreOil> mOilStore = new ArrayList<StoreOil>();

							StoreOil o = JSON.parseObject(response.toString(),
									StoreOil.class);
							if (o.getMessageName().equals("ok")) {
								mOilStore = JSON.parseArray(o.getResult(),
										StoreOil.class);
								if (mOilStore != null
										&& mOilStore.size() != 0) {
									mPrivilegeValue.setText(mOilStore.get(0)
											.getTunYouPrice());// 享用佳油特权
									mOriginalOilValue.setText(mOilStore.get(0)
											.getOilVolume());
									// The stock-up price label starts with the same value as the
									// privilege label, and the discount label starts at 0 until a
									// compute reply replaces both.
									tunyouPrice.setText(mOilStore.get(0).getTunYouPrice());
									youhuiPrice.setText("0");
									mAmountValue.setText("0.00");
									mThisTimeOilValue.setText("0");
									mLaterValue.setText("0");

									// When the new row has no AdvanceInfor, urlparam keeps its
									// previous value.
									if(!TextUtils.isEmpty(mOilStore.get(0).getAdvanceInfor())){
										urlparam = mOilStore.get(0).getAdvanceInfor().replace("'", "\\\"");
									}
									// The page is reloaded on every successful price reply, and
									// its onPageFinished passes the fresh parameters again.
									showWebView();
								} else {
									Log.e("tag",
											"StoreOilActivity数据读取无值!");
								}
							} else {
								Log.e("tag",
										"StoreOilActivity数据读取失败!");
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
				params.put("UserSecurityCode", user.getSecurityCode());// 用户安全码
				params.put("OilType", oilType);
				params.put("ProvinceName", sheng);
				params.put("AppTypeFlag", "0");

				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq,
				tag_string_req);
	}

	/**
	 * 加载WebView
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void showWebView() {
		try {
			mWebView.requestFocus();
			mWebView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					setTitle("Loading...");
					setProgress(progress);
					// The title changes once loading reaches 80 percent.
					if (progress >= 80) {
						setTitle("JsAndroid Test");
					}
				}
			});
			// Back first moves through the WebView's own history; only when the WebView cannot go
			// back is the key left to the activity.
			mWebView.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& mWebView.canGoBack()) {
						mWebView.goBack();
						return true;
					}
					return false;
				}
			});
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setUseWideViewPort(true);

			// Page scripts reach getHtmlObject under the name "AndroidWebView".
			mWebView.addJavascriptInterface(new getHtmlObject(this),
					"AndroidWebView");
			mWebView.loadUrl(MyApplication.rewriteUrl("https://www.oilapp.example/HTML/EveryProvinceBuSongInfor_android.html"));

			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// types is overwritten with its stripped form. The page receives urlparam,
					// types and the security code joined by "_": with urlparam "X", types "AmB#m"
					// and code "C" the call becomes GetHtmlString('X_AmBm_C').
					types = types.replace("#", "");
					String param = urlparam + "_" + types + "_"+user.getSecurityCode();
					mWebView.loadUrl("javascript: GetHtmlString('"
							+ param + "')");
				}

				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					handler.cancel(); // 证书无效时不加载页面
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Js与Android交互
	 */
	private class getHtmlObject {
		@SuppressWarnings("unused")
		private Context mContext;

		public getHtmlObject(Context context) {
			mContext = context;
		}

		/**
		 * Called from page script on a WebView background thread, not the UI thread. It opens
		 * MySelfWeb and passes the given string as the "url" extra.
		 */
		@JavascriptInterface
		public void showInfoFromJs(String UserTelephone) {
			Log.e("tag","UserTelephone:"+UserTelephone);
			Intent intent = new Intent(StoreOilActivity.this,MySelfWeb.class);
			intent.putExtra("url", UserTelephone);
			startActivity(intent);
		}
	}

	/**
	 * 囤油
	 */
	private void UserTunYou() {

		String tag_string_req = "string_req";

		String url = "https://www.oilapp.example/webservices/WebServiceUserUchar.asmx/UserTunYou";
		// The dialog is shown before the request is queued and is dismissed in both the success
		// and error callbacks.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();

		StringRequest strReq = new StringRequest(Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());
						pDialog.dismiss();
						try {
							User us = JSON
									.parseObject(response.toString(), User.class);
							// On "ok" the result screen opens with the server's message; any other
							// reply shows that message in a toast.
							if (us!=null&&us.getMessageName().equals("ok")) {
								Intent intent = new Intent(StoreOilActivity.this, ShareActivity.class);
								intent.putExtra("info", "支付成功");
								intent.putExtra("result", us.getMessageValue());
								startActivity(intent);
							} else {

								Toast.makeText(StoreOilActivity.this, us.getMessageValue(),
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
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserSecurityCode", user.getSecurityCode());// 用户安全码
				params.put("ApplyTunYouVolume",
						mEditTextStore.getText().toString());// 申请囤油数量
				params.put("OilType", oilType);
				params.put("TunYouCardFlagCode", tunYouCardFlagCode);
				// The key name PrivnceName is sent exactly as spelled here.
				params.put("PrivnceName", textQuality.getText().toString());
				params.put("AppTypeFlag", "0");
				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq,
				tag_string_req);
	}
	
	/**
	 * 获取该用户的油优惠列表
	 */
	private void GetTunYouCardList() {

		String tag_string_req = "string_req";

		String url = "https://www.oilapp.example/webservices/WebServiceUserUchar.asmx/GetTunYouCardList";
		StringRequest strReq = new StringRequest(Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", "可以使用的囤油优惠券:" + response.toString());
						try {
							// The server reports an empty coupon list with the text "数据库行数为0". In
							// that case the coupon layout is hidden and the flag is reset to "no"
							// so no coupon is sent with the order.
							if (response.toString().contains("数据库行数为0")) {
								relative_coupon_store.setVisibility(View.GONE);
								tunYouCardFlagCode = "no";
							} else {
								GetTunYouCardListResult result = JSON.parseObject(
										response.toString(),
										GetTunYouCardListResult.class);
								if (result != null) {
									// Replaces the shared list and preselects the first coupon. An
									// empty result makes get(0) throw after the list and
									// visibility are already set, and the catch only prints the
									// exception.
									list = result.getResult();
									relative_coupon_store
											.setVisibility(View.VISIBLE);
									text_couponValue_store.setText(result.getResult()
											.get(0).getOilVolume());
									tunYouCardFlagCode = result.getResult().get(0)
											.getShareSecurityCode();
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
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserSecurityCode", user.getSecurityCode());// 用户安全码
				params.put("OilType", oilType);
				params.put("AppTypeFlag", "0");

				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq,
				tag_string_req);
	}

	/**
	 * 根据用户确定的油品计算囤油结果
	 */
	private void UserTunYouVolumeComputeTunYouPrice() {

		// Asks the server to price the entered volume for the current province and oil type. From
		// the first result row it fills the privilege, the two price labels and the totals.
		String tag_string_req = "string_req";

		String url = "https://www.oilapp.example/webservices/WebServiceUserUchar.asmx/UserTunYouVolumeComputeTunYouPrice";

		StringRequest strReq = new StringRequest(Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", "UserTunYouVolumeComputeTunYouPrice:" + response.toString());
						try {
							PriceResult priceResult = JSON.parseObject(response.toString(),PriceResult.class);
							if (priceResult.getMessageName().equals("ok")){
								priceBean = priceResult.getResult().get(0);
								//返回1个油特权和油优惠
								Log.e("tag",priceBean.getComputeResult()+"****"+priceBean.getTunYouPriceYouHuiResult());
								mPrivilegeValue.setText(priceBean.getComputeResult());
								// The combined value is split on "-": "5.1-0.3" puts 5.1 in
								// tunyouPrice and 0.3 in youhuiPrice. Without a "-", index 1
								// throws, the catch prints it, and the totals are not updated.
								tunyouPrice.setText(priceBean.getTunYouPriceYouHuiResult().split("-")[0]);//享油优惠
								youhuiPrice.setText(priceBean.getTunYouPriceYouHuiResult().split("-")[1]);//享用特权

								DecimalFormat formatVal = new DecimalFormat("#0.00");
								double l = 0.0;
								if (!mEditTextStore.getText().toString().equals("")) {
									try {
										// Unparsable input leaves l at 0.0 after the toast, so
										// totals are computed for zero litres.
										l=Double.parseDouble(mEditTextStore.getText().toString());

									} catch (NumberFormatException e) {
										e.printStackTrace();
										Toast.makeText(StoreOilActivity.this,"输入油量不能为空!", Toast.LENGTH_SHORT).show();
									}

								}
								//原有囤积
								double s =Double.parseDouble(mOriginalOilValue.getText().toString().substring(0, mOriginalOilValue.getText().toString().length()-1));
								// The amount is the compute result times l, formatted with two
								// decimals; for example 7.5 and 10 give "75.00". The original
								// volume text has its last character dropped before parsing, so
								// "120x" is read as 120.
								mAmountValue.setText(formatVal.format(Double.parseDouble(priceBean.getComputeResult())*l));//本次添加
								mThisTimeOilValue.setText(String.valueOf(l));
								// The later total is l plus the original volume, for example 10
								// plus 120 gives "130.0".
								mLaterValue.setText(String.valueOf(l+s));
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
				params.put("UserSecurityCode", user.getSecurityCode());// 用户安全码
				params.put("OilType", oilType);
				params.put("OilVolume", mEditTextStore.getText().toString());
				params.put("ProvinceName", textQuality.getText().toString());
				Log.e("tag","囤油省份：-----"+textQuality.getText().toString());
				params.put("AppTypeFlag", "0");
				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq,
				tag_string_req);
	}

	/**
	 * The single debounced task; afterTextChanged and onItemClick remove it and post it again, so
	 * only the last request within a second runs.
	 */
	private Runnable delayRun = new Runnable() {
		@Override
		public void run() {
			UserTunYouVolumeComputeTunYouPrice();
		}
	};

}
