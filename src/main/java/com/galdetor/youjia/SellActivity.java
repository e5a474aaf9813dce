/*
 * Lets a signed-in user list oil for sale: it loads the province list and the user's oil stock per
 * province from a web service, shows the stock as a horizontal selectable list, and checks and
 * prices what the user types. onStart fires both loads, and a province picked from the popup
 * reloads the stock; each stock load makes its first entry the selected one in oilSign. The
 * quantity and price watchers schedule a delayed total, and the confirm button posts the sale. A
 * successful sale goes through the handler to ShareActivity with the server's message.
 */
package com.galdetor.youjia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.adapter.HorizontalListViewAdapter;
import com.galdetor.youjia.adapter.ProvinceListAdapter;
import com.galdetor.youjia.javabean.OilDepot;
import com.galdetor.youjia.javabean.OilType;
import com.galdetor.youjia.javabean.Province;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;
import com.galdetor.youjia.view.HorizontalListView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the stock list and for the confirm and back buttons; the
 * province label has its own listener.
 */
public class SellActivity extends Activity implements
		AdapterView.OnItemClickListener,
		android.view.View.OnClickListener {

	private HorizontalListView mHListViewSell;
	private HorizontalListViewAdapter adapter;
	private TextView mOilTypeValueSell;
	private EditText mTextOilTypeValueSell;
	private EditText mTextSellPriceValue;
	private TextView mSellInfo;
	private TextView mPerPrice;
	private TextView mTextSellTotalPriceValue;
	private Button mSellConfirm;
	private Button mBtnBackSell;
	private TextView textQuality_sell;
	private PopupWindow mPopupWindow;

	private User mUser;
	/**
	 * Static, so the list is shared by every instance of this activity; it is cleared in onDestroy
	 * and replaced on each stock load.
	 */
	private static List<OilDepot> mOilDepot;
	/**
	 * The stock entry currently chosen; its volume limits the sale quantity and its oil type is
	 * sent with the sale. Until a stock list arrives it is a freshly constructed OilDepot.
	 */
	private OilDepot oilSign = new OilDepot();
	private List<Province> mProvince;
	private List<OilType> mOilType;
	private ProgressDialog pDialog;
	private ListView shengfenlist;

	// 从handler中更新页面
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 refreshes the available-volume label from oilSign after a list click;
			// message 1 carries the parsed User from a successful sale and opens ShareActivity
			// with the server's message text.
			switch (msg.what) {
			case 0:
				mOilTypeValueSell.setText(oilSign.getOilVolume()); // 设置可用油量
				break;
			case 1:
				User resultU = (User) msg.obj;
				Intent intent = new Intent(SellActivity.this,
						ShareActivity.class);
				intent.putExtra("info", "上架成功");
				intent.putExtra("result", resultU.getMessageValue());
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Debounced total calculation: the watchers post this 2000 ms after an edit, so it runs only
	 * once typing pauses.
	 */
	private Runnable delayRun = new Runnable() {
		@Override
		public void run() {
			// Runs only when both fields have text; otherwise the labels keep their previous
			// values.
			if (!mTextOilTypeValueSell.getText().toString().equals("")
					&& !mTextSellPriceValue.getText().toString().equals("")) {
				mSellInfo.setText(mTextOilTypeValueSell.getText().toString());
				mPerPrice.setText(mTextSellPriceValue.getText().toString());
				// The quantity is parsed with parseInt, so it must be a whole number here even
				// though the watcher compares it as a double.
				int quantity = Integer.parseInt(mTextOilTypeValueSell.getText()
						.toString());
				double unitPrice = Double.valueOf(mTextSellPriceValue.getText()
						.toString());
				// Two fixed decimals, e.g. quantity 3 at unit price 2.5 gives 7.5, shown as
				// "7.50".
				DecimalFormat formatVal = new DecimalFormat("#0.00");
				mTextSellTotalPriceValue.setText(formatVal
						.format(quantity * unitPrice));
				if (delayRun != null) {
					handler.removeCallbacks(delayRun);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sell);
		// Every request's getParams reads mUser, so the launching Intent has to carry a "user"
		// extra.
		mUser = (User) getIntent().getSerializableExtra("user");
		initView();
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, so returning to it reloads both lists and
		// resets the province label to the hard-coded default. The two requests run independently
		// and their responses can arrive in either order.
		getUserTunYouProvinceNameList();
		GetUserOilVolumeTunYouPrice("河南");
		textQuality_sell.setText("河南");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending messages so neither the volume refresh nor the share screen fires
			// after the activity is gone.
			handler.removeMessages(0);
			handler.removeMessages(1);
		}
		if (pDialog != null) {
			pDialog.dismiss();
		}
		if (oilSign != null) {
			oilSign = null;
		}
		if (mOilDepot != null) {
			// mOilDepot is static, so clearing it also empties the list seen by any other
			// instance.
			mOilDepot.clear();
		}
		if (mOilType != null) {
			mOilType.clear();
		}
	}

	private void initPopView(View view) {
		shengfenlist = (ListView) view.findViewById(R.id.shengfenlist);
		// The adapter reads the mProvince list held at the moment the popup opens.
		ProvinceListAdapter adapter = new ProvinceListAdapter(mProvince, this);
		shengfenlist.setAdapter(adapter);
	}

	private void initPopListener() {
		shengfenlist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a province reloads that province's stock and updates the label
						// that is also sent as ProvinceName when selling.
						GetUserOilVolumeTunYouPrice(mProvince.get(position)
								.getProvinceName());
						textQuality_sell.setText(mProvince.get(position)
								.getProvinceName());
						mPopupWindow.dismiss();
					}
				});
	}

	@SuppressLint("NewApi")
	private void showPopupWindow(View parent) {
		View view = getLayoutInflater().inflate(R.layout.shengfen, null);

		// Width follows the anchor's measured width, so the dropdown lines up with the province
		// label; the height is a fixed 200 pixels.
		mPopupWindow = new PopupWindow(view, parent.getMeasuredWidth(), 200);

		initPopView(view);
		initPopListener();

		// 设置PopupWindow可获取焦点
		mPopupWindow.setFocusable(true);
		// 设置PopupWindow是否能响应外部点击事件
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background is what lets PopupWindow dismiss on outside touches and the back
		// key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 显示PopupWindow，锚点为parent
		mPopupWindow.showAsDropDown(parent);
	}

	private void initListener() {
		mTextOilTypeValueSell.addTextChangedListener(new myValueTextWatcher());
		mTextSellPriceValue.addTextChangedListener(new myPriceTextWatcher());
		mSellConfirm.setOnClickListener(this);
		mBtnBackSell.setOnClickListener(this);
		mHListViewSell.setOnItemClickListener(this);
		// The popup opens only after the province request has filled mProvince with at least one
		// entry; until then a toast is shown instead.
		textQuality_sell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mProvince != null && mProvince.size() > 0) {
					showPopupWindow(textQuality_sell);
				} else {
					Toast.makeText(SellActivity.this, "无更多选择",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Validates the sale quantity against the selected stock on every edit.
	 */
	class myValueTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (mTextOilTypeValueSell.getText().toString().equals("")) {
				Toast.makeText(SellActivity.this, "出售量不能为空",
						Toast.LENGTH_LONG).show();
			} else if (oilSign.getOilVolume() == null || Double.parseDouble(s.toString()) > Double
					.parseDouble(oilSign.getOilVolume().substring(0,
							oilSign.getOilVolume().length() - 1))) {
				Toast.makeText(SellActivity.this, "出售量不能大于可出售量",
						Toast.LENGTH_LONG).show();
				// Clearing the field fires onTextChanged again with empty text, which shows the
				// empty-quantity toast as well.
				mTextOilTypeValueSell.setText("");
			} else {
				// The total is scheduled only when a price is already present; any earlier pending
				// run is cancelled first, so only the last edit's timer survives.
				if (!TextUtils.isEmpty(mTextSellPriceValue.getText()
						.toString())) {
					if (delayRun != null) {
						handler.removeCallbacks(delayRun);
					}
					handler.postDelayed(delayRun, 2000);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	class myPriceTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The price is only processed after a quantity exists, because the total needs both
			// values.
			if (!TextUtils.isEmpty(mTextOilTypeValueSell.getText().toString())) {
				if (TextUtils.isEmpty(mTextSellPriceValue.getText().toString())) {
					Toast.makeText(SellActivity.this, "出售价不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					if (delayRun != null) {
						handler.removeCallbacks(delayRun);
					}
					handler.postDelayed(delayRun, 2000);
				}
			} else {
				Toast.makeText(SellActivity.this, "请先输入出售量",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	private void initView() {
		mHListViewSell = (HorizontalListView) findViewById(R.id.hListView_sell);
		mOilTypeValueSell = (TextView) findViewById(R.id.oilTypeValue_sell);
		mTextOilTypeValueSell = (EditText) findViewById(R.id.text_oilTypeValue_sell);
		mTextSellPriceValue = (EditText) findViewById(R.id.text_sellPriceValue);
		mSellInfo = (TextView) findViewById(R.id.sellInfo);
		mPerPrice = (TextView) findViewById(R.id.perPrice);
		mTextSellTotalPriceValue = (TextView) findViewById(R.id.text_sellTotalPriceValue);
		mSellConfirm = (Button) findViewById(R.id.sellConfirm);
		mBtnBackSell = (Button) findViewById(R.id.btn_back_sell);
		textQuality_sell = (TextView) findViewById(R.id.textQuality_sell);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// adapter is created by the stock response, so this listener needs that response to have
		// arrived first.
		adapter.setSelectIndex(position);
		adapter.notifyDataSetChanged();
		oilSign = mOilDepot.get(position);
		// The label update goes through the handler as message 0 instead of being set directly
		// here.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sellConfirm:
			// Sends the sale only when both fields have text and a stock entry is selected;
			// otherwise the click does nothing.
			if (!mTextOilTypeValueSell.getText().toString().equals("")
					&& !mTextSellPriceValue.getText().toString().equals("")
					&& oilSign != null) {
				UserApplySellOil();
			}
			break;
		case R.id.btn_back_sell:
			finish();
			break;
		}

	}

	/**
	 * Loads the province names for the picker. The response is an envelope whose result field
	 * holds a JSON array string, so it is parsed twice.
	 */
	private void getUserTunYouProvinceNameList() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = "https://www.service-host.example/webservices/WebServiceUserUchar.asmx/A_GetUserTunYouProvinceNameList";
		StringRequest strReq = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("tag", response.toString());

						Province province;
						try {
							province = JSON.parseObject(response.toString(),
									Province.class);
							// On any status other than "ok", or on a parse error, mProvince keeps
							// its previous value.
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
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("AppTypeFlag", "0");
				return params;
			}

		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * Posts the sale with the selected oil type, the raw text of both fields and the current
	 * province label. It shows a progress dialog until the response or error arrives.
	 */
	private void UserApplySellOil() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";

		String url = "https://www.service-host.example/webservices/WebServiceUserUchar.asmx/UserApplySellOil";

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
							User us = JSON.parseObject(response.toString(),
									User.class);
							// Success is handed to the handler as message 1. On any other status
							// the server's messageValue is shown as a toast.
							if (us != null && us.getMessageName().equals("ok")) {
								Message message = new Message();
								message.what = 1;
								message.obj = us;
								handler.sendMessage(message);
							} else {
								Toast.makeText(SellActivity.this, us.getMessageValue(),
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
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("OilType", oilSign.getOilType());
				params.put("SellOilVolume", mTextOilTypeValueSell.getText()
						.toString());
				params.put("SellOilPrice", mTextSellPriceValue.getText()
						.toString());
				params.put("ProvinceName", textQuality_sell.getText()
						.toString());
				params.put("AppTypeFlag", "0");
				return params;
			}

		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * Loads the user's stock for the given province and shows it in the horizontal list.
	 */
	private void GetUserOilVolumeTunYouPrice(String sheng) {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = "https://www.service-host.example/webservices/WebServiceUserUchar.asmx/GetUserOilVolumeTunYouPrice";

		// pDialog is a single field, so this dialog replaces the reference to any earlier one
		// still showing.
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
						OilDepot oil;
						try {
							oil = JSON.parseObject(response.toString(),
									OilDepot.class);
							if (oil.getMessageName().equals("ok")) {
								mOilDepot = JSON.parseArray(oil.getResult(),
										OilDepot.class);
								// An empty or missing list leaves the previous adapter, selection
								// and volume label untouched.
								if (mOilDepot != null && mOilDepot.size() > 0) {
									adapter = new HorizontalListViewAdapter(
											SellActivity.this, mOilDepot);
									mHListViewSell.setAdapter(adapter);
									// The first entry is highlighted and becomes oilSign, so a
									// sale can be made without touching the list.
									adapter.setSelectIndex(0);
									adapter.notifyDataSetInvalidated();
									oilSign = mOilDepot.get(0);
									mOilTypeValueSell.setText(oilSign
											.getOilVolume());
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
				params.put("UserSecurityCode", mUser.getSecurityCode());
				params.put("ProvinceName", sheng);
				params.put("FlagCode", "非囤油");
				params.put("AppTypeFlag", "0");
				return params;
			}

		};
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}
}
