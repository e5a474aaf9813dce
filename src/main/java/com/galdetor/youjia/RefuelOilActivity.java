/*
 * Lets a user request a refuelling, either on-site or as a home visit, from the stock held in one
 * of two accounts for a chosen province and oil type. When the screen starts, it shows a default
 * province and sends two POST requests: one for the province list and one for that province's oil
 * types. The oil-type response selects the first type and queries its stock (GetUserResource). The
 * handler then turns that stock list into signRepertory and the two total labels. The click
 * handlers read the shared fields (flag, changeAccount, volume, waitHour, fuellingType,
 * signOilType) and submit them through UserFuellingApply, which opens RefueilOilShow on an "ok"
 * reply.
 */
package com.galdetor.youjia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.galdetor.youjia.adapter.HorizontalListViewAdapter;
import com.galdetor.youjia.adapter.ProvinceListAdapter;
import com.galdetor.youjia.javabean.OilDepot;
import com.galdetor.youjia.javabean.Province;
import com.galdetor.youjia.javabean.Repertory;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;
import com.galdetor.youjia.view.HorizontalListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefuelOilActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,TextWatcher{
	private Button mBtnRefueloilVisit,mBtnRefueloilLocale, mButtonRefuelSubmit, mBtnBackRefueloil;
	private TextView mTextTotalOther,mTextTotalOtherValue, mTextTotalSelf, mTextTotalSelfValue, mRefuelOilSelf,mRefuelOilOther;
	private RelativeLayout mRelativeOther, mRelativeSelf;
	/**
	 * Holds the typed litre count; it is read only while flag is 0, because full-tank mode hides
	 * its container.
	 */
	private EditText mEditTextRefueloil;
	private RadioGroup mRadioRefueloilOilType;
	private HorizontalListView mHListViewOilrefuel;
	private HorizontalListViewAdapter adapter;
	/**
	 * Container of the volume input; the submit-mode toggle switches it between GONE and VISIBLE.
	 */
	private LinearLayout inputLL;
	private TextView textQuality;
	
	/**
	 * List inside the province popup; it is rebuilt from mProvince each time the popup opens.
	 */
	private ListView shengfenlist;
	private PopupWindow mPopupWindow;
	
	private List<OilDepot> mOilDepot;
	/**
	 * Stock entries for the selected oil type, where index 0 is shown as the self account and
	 * index 1 as the other account; it is null until a stock reply arrives and again after a
	 * province change.
	 */
	private List<Repertory> listRepertory;
	private List<Province> mProvince;
	private ProgressDialog pDialog;
	private Repertory signRepertory; //用于记录当前使用的库存
	private User mUser;
	private String oilType;   //用于查询库存中，选择的油类
	private String signOilType;   //标记的油类
	
	/**
	 * Either the on-site or the home-visit label, set by the button or the time picker just before
	 * UserFuellingApply reads it.
	 */
	private String fuellingType;
	/**
	 * Wait time in minutes (hour * 60 + minute from the picker). It keeps its last value between
	 * requests, so an on-site request sends whatever the picker last set, or "0" if it was never
	 * used.
	 */
	private String waitHour="0";   //等待时间
	/**
	 * Initial time shown by the picker; nothing shown here updates it, so the dialog always opens
	 * at 0:00.
	 */
	private int hourOfDay =0, minute = 0;
	/**
	 * Submit mode: 0 means the typed volume is used; 1 means full tank, where the input is hidden
	 * and volume is sent as "-1".
	 */
	private int flag = 0;
	/**
	 * "0" selects the self account (stock index 0) and "1" the other account (index 1); it is
	 * empty until the first oil-type list arrives.
	 */
	private String changeAccount="";   //标记账户
	/**
	 * Volume sent as ApplyFuellingVolume; "-1" is sent in full-tank mode.
	 */
	private String volume="-1";
	
	
	/**
	 * Created on the main thread, so messages posted from the network callbacks update views on
	 * the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (listRepertory != null&&listRepertory.size()>0) {
					// Picks the stock that later requests use: index 0 when the self account is
					// chosen, otherwise index 1. For example, with changeAccount "1" and a
					// one-entry list, signRepertory becomes null and both buttons show the "add
					// stock first" toast.
					signRepertory = "0".equals(changeAccount) ? listRepertory.get(0) : listRepertory.size()>1 ? listRepertory.get(1) : null;
					// The other-account total is blank when the reply holds only the self entry.
					mTextTotalOtherValue.setText(listRepertory.size()>1 ? listRepertory.get(1).getAvailableOilVolume() : "");
					mTextTotalSelfValue.setText(listRepertory.get(0).getAvailableOilVolume());
				}
				
				break;
			case 1:
				String info = (String) msg.obj;
				Intent intent = new Intent(RefuelOilActivity.this, RefueilOilShow.class);
				if (flag==1) {
					if (!TextUtils.isEmpty(signRepertory.getAvailableOilVolume())) {
						intent.putExtra("oilVolume", signRepertory.getAvailableOilVolume());
					} else {
						
						Toast.makeText(RefuelOilActivity.this, "库存不能为空！！", Toast.LENGTH_SHORT).show();
					}
					
		
			}else {
				intent.putExtra("oilVolume",
						mEditTextRefueloil.getText().toString());
			}
				intent.putExtra("user", mUser);
				
				intent.putExtra("oilVolumetotal", signRepertory.getAvailableOilVolume());

				intent.putExtra("changeaccount", changeAccount);

				intent.putExtra("code", info);
				startActivity(intent);
			
			break;
		default:
			break;
		}
	}
};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.activity_refueloil);
		mUser = (User) getIntent().getSerializableExtra("user");
		initView();
		initListener();
		mHListViewOilrefuel.setOnItemClickListener(this);
		
	}

	
	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so coming back from another screen resets the province to this
		// default and reloads its data.
		textQuality.setText("河南");  //默认显示河南
		
		getUserTunYouProvinceNameList(); //得到省的数据，不同省的值不同，默认值为初始的河南
		
		// Reads the label just set, so the first oil-type query always uses the default province.
		GetUserOilVolumeTunYouPrice(textQuality.getText().toString()); //得到油的数据
		// On the first start, mOilDepot is still null here because the request above is
		// asynchronous. The other-account panel is highlighted right away, matching the
		// changeAccount "1" that the oil-type reply will set.
		if (mOilDepot==null) {
			isSelectOther();
		}
	
	}
	
	private void initPopView(View view) {
		
		shengfenlist = (ListView) view.findViewById(R.id.shengfenlist);
		// Built from whatever mProvince holds when the popup opens; the caller ensures the list is
		// non-empty.
		ProvinceListAdapter adapter = new ProvinceListAdapter(mProvince, this);
		shengfenlist.setAdapter(adapter);
	}

	private void initPopListener() {
		shengfenlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The old stock is cleared before querying the new province so the buttons cannot
				// submit against the previous province's stock while the replies are in flight.
				mTextTotalOtherValue.setText("");
				mTextTotalSelfValue.setText("");
				signRepertory = null;
				listRepertory = null;
				
				// The label is updated right after this call. GetUserResource, which reads the
				// label when its request is built, is only issued from this request's reply, so it
				// sees the new province.
				GetUserOilVolumeTunYouPrice( mProvince.get(position).getProvinceName());
				textQuality.setText(mProvince.get(position).getProvinceName());
				
				
				mPopupWindow.dismiss();
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void showPopupWindow(View parent) {
		View view = getLayoutInflater().inflate(R.layout.shengfen, null);
		
		// Matches the anchor's width, with a fixed height of 200 pixels.
		mPopupWindow = new PopupWindow(view, parent.getMeasuredWidth(),200);
		initPopView(view);
		initPopListener();
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background is set together with outside-touchable so that taps outside the popup
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAsDropDown(parent);
	}
	
	// 得到省属性
	private void getUserTunYouProvinceNameList() {
		String tag_string_req = "string_req";
		String url = "https://www.service.example/webservices/WebServiceUserUchar.asmx/A_GetUserTunYouProvinceNameList";
		StringRequest strReq = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.d("tag", response.toString());
						
						try {
							
							// The reply is an envelope whose messageName signals success and whose
							// result is a JSON array string, parsed a second time into the list. A
							// failed or non-"ok" reply leaves mProvince as it was, and the
							// province label then only shows a toast.
							Province province = JSON.parseObject(response.toString(), Province.class);

							if (province.getMessageName().equals("ok")) {
								mProvince = JSON.parseArray(province.getResult(),
										Province.class);

							}

						} catch (Exception e) {
							
							// Parse errors, including a missing messageName, are only logged.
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
				
				// mUser comes from the launching Intent; every request here sends its security
				// code.
				params.put("UserSecurityCode", mUser.getSecurityCode());
				
				params.put("AppTypeFlag", "0");

				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq,
				tag_string_req);
	}

	
	// 得到该省的油品数据
	private void GetUserOilVolumeTunYouPrice(final String sheng) {
		// Tag used to cancel the request
			String tag_string_req = "string_req";
			String url = "https://www.service.example/webservices/WebServiceUserUchar.asmx/GetUserOilVolumeTunYouPrice";
		    // A new dialog is created per call and dismissed in both the success and error
		    // callbacks.
		    pDialog = new ProgressDialog(this);
			pDialog.setMessage("Loading...");
			pDialog.show();
			StringRequest strReq = new StringRequest(Method.POST, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {

							Log.d("tag", response.toString());
							pDialog.dismiss();
							try {
								
								OilDepot oil = JSON.parseObject(response.toString(), OilDepot.class);

								if (oil.getMessageName().equals("ok")) 
								{
									// Same envelope format as the province list: result holds the
									// JSON array of oil types.
									mOilDepot = JSON.parseArray(oil.getResult(),OilDepot.class);
									if(mOilDepot!=null && mOilDepot.size()>0){
										mHListViewOilrefuel.setVisibility(View.VISIBLE);
										adapter = new HorizontalListViewAdapter(RefuelOilActivity.this, mOilDepot);
										// The first oil type is highlighted to match the default
										// selection made below.
										adapter.setSelectIndex(0);
										adapter.notifyDataSetChanged();
										mHListViewOilrefuel.setAdapter(adapter);
										// Each new oil list resets the account choice to the other
										// account, both in the field and in the highlighted panel.
										changeAccount="1";
										//获取到油默认选中第一个油，并查询其库存
										signOilType = mOilDepot.get(0).getOilType();
										
										isSelectOther();
										oilType = mOilDepot.get(0).getOilType();
										// oilType must be set before this call because the request
										// reads it when it builds its parameters.
										GetUserResource();
									}else{
										
										// INVISIBLE keeps the list's space in the layout. The
										// oil-type fields keep their previous values in this case.
										mHListViewOilrefuel.setVisibility(View.INVISIBLE);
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
					
					params.put("FlagCode", "加油");	
					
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
	}

	private void initListener() {
		mRelativeOther.setOnClickListener(this);
		mRelativeSelf.setOnClickListener(this);
		mBtnRefueloilVisit.setOnClickListener(this);
		mBtnRefueloilLocale.setOnClickListener(this);
		mButtonRefuelSubmit.setOnClickListener(this);
		mBtnBackRefueloil.setOnClickListener(this);
		mEditTextRefueloil.addTextChangedListener(this);
		// The province label opens the picker only once the province list has loaded; otherwise it
		// shows a toast.
		textQuality.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mProvince!=null && mProvince.size()>0) {
					showPopupWindow(textQuality);
				}else {
					Toast.makeText(RefuelOilActivity.this, "无更多选择", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});

	}

	private void initView() {
		mHListViewOilrefuel = (HorizontalListView) findViewById(R.id.hListView_oilrefuel);
		mBtnRefueloilVisit = (Button) findViewById(R.id.btn_refueloil_visit);
		mBtnRefueloilLocale = (Button) findViewById(R.id.btn_refueloil_locale);
		mButtonRefuelSubmit = (Button) findViewById(R.id.buttonRefuelSubmit);
		mEditTextRefueloil = (EditText) findViewById(R.id.editText_refueloil);
		inputLL = (LinearLayout) findViewById(R.id.inputLL);
		mBtnBackRefueloil = (Button) findViewById(R.id.btn_back_refueloil);
		textQuality = (TextView) findViewById(R.id.textQuality);
		// Looks up the two account panels, whose four views each are toggled by isSelectSelf and
		// isSelectOther.
		initSelectOtherView();
		initSelectSelfView();
	}

	// 继承油
	private void initSelectOtherView() {
		mRefuelOilOther = (TextView) findViewById(R.id.refueloil_other);
		mRelativeOther = (RelativeLayout) findViewById(R.id.relative_other);
		mTextTotalOther = (TextView) findViewById(R.id.textTotal_other);
		mTextTotalOtherValue = (TextView) findViewById(R.id.textTotalOther_value);
	}

	// 自有油
	private void initSelectSelfView() {
		mRefuelOilSelf = (TextView) findViewById(R.id.refueloil_self);
		mRelativeSelf = (RelativeLayout) findViewById(R.id.relative_slef);
		mTextTotalSelf = (TextView) findViewById(R.id.textTotal_personal);
		mTextTotalSelfValue = (TextView) findViewById(R.id.textTotalPersonal_value);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_refueloil:
			finish();
			break;
		// 选择继承油
		case R.id.relative_other:
			isSelectOther();
			changeAccount="1";
			if (listRepertory !=null&&listRepertory.size()>0) {
				// Switching to the other account needs a second stock entry; with only one entry,
				// signRepertory becomes null. When no list is loaded, the current signRepertory is
				// left unchanged.
				signRepertory = listRepertory.size()>1 ? listRepertory.get(1) : null;
			}
			
			break;
		// 选择自有油
		case R.id.relative_slef:
			isSelectSelf();
			changeAccount="0";
			if (listRepertory != null&&listRepertory.size()>0) {
				signRepertory = listRepertory.get(0);
			}
			break;
			
			//设置完整加油
		case R.id.buttonRefuelSubmit:
			
			// Toggles between full-tank mode (flag 1, input hidden) and typed-volume mode (flag 0,
			// input shown), along with the button background.
			if (flag==0) {
				mButtonRefuelSubmit.setBackgroundResource(R.drawable.backshape);
				flag = 1;
				inputLL.setVisibility(View.GONE);
				
			} else {
				mButtonRefuelSubmit.setBackgroundResource(R.drawable.btnshape_press);
				flag = 0;
				inputLL.setVisibility(View.VISIBLE);
			}
			
			break;
		    //上门加油
		case R.id.btn_refueloil_visit:
			if (signRepertory!=null) {
				if (flag == 1) {
					
					showPicker();
					
				} else {
					// Dots are stripped before the emptiness check, so an input of only "." is
					// treated as empty instead of reaching parseDouble.
					if (TextUtils.isEmpty(mEditTextRefueloil.getText().toString().replace(".", ""))) {

						Toast.makeText(RefuelOilActivity.this,
								"请输入加油升数！！", Toast.LENGTH_SHORT).show();
					} else {
						// Home visits need at least 30 litres: "25" shows the warning toast, while
						// "30" opens the time picker.
						if (Double.parseDouble(mEditTextRefueloil.getText()
								.toString()) >= 30) {
							
							showPicker();

						} else {
							Toast.makeText(RefuelOilActivity.this,
									"申请上门加油的加油量至少为30L!", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				
			}else {
				Toast.makeText(this, "请先增加库存值", Toast.LENGTH_SHORT).show();
			}
			
			break;
			//现场加油
		case R.id.btn_refueloil_locale:
			
			if (signRepertory!=null) {
				// Set before either branch, so any earlier home-visit label is replaced for this
				// request.
				fuellingType = "现场加油";
				if (flag == 1) {

					volume = "-1";
					UserFuellingApply();
				} else {
					// Unlike the home-visit branch, this check does not strip dots.
					if (TextUtils.isEmpty(mEditTextRefueloil.getText()
							.toString())) {
						Toast.makeText(RefuelOilActivity.this,
								"请输入加油升数！！", Toast.LENGTH_SHORT).show();
					}else {
						volume = mEditTextRefueloil.getText().toString();
						UserFuellingApply();
					}
				}
			
				
			}else {
				Toast.makeText(this, "请先增加库存值", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	private void showPicker() {
		TimePickerDialog timePickerDialog = new TimePickerDialog(
				RefuelOilActivity.this, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// The picked time is a wait duration, not a clock time: 1:30 gives
						// waitHour "90".
						waitHour = String.valueOf(hourOfDay * 60 + minute);
						fuellingType="上门加油";
						// The volume is taken when the time is confirmed, not when the button was
						// tapped.
						if (flag==1) {
							volume = "-1";
						} else {
							volume = mEditTextRefueloil.getText().toString();
						}
						
						UserFuellingApply();
						
					}
				}, hourOfDay, minute, true);
		timePickerDialog.setTitle("请选择等待时间");
		timePickerDialog.show();
	}

	private void isSelectSelf() {
		// Marks the four self-panel views as selected and clears the other panel, so the
		// selected-state styling follows the chosen account; isSelectOther does the reverse.
		mRefuelOilSelf.setSelected(true);
		mRelativeSelf.setSelected(true);
		mTextTotalSelf.setSelected(true);
		mTextTotalSelfValue.setSelected(true);
		mRefuelOilOther.setSelected(false);
		mRelativeOther.setSelected(false);
		mTextTotalOther.setSelected(false);
		mTextTotalOtherValue.setSelected(false);
	}

	private void isSelectOther() {
		mRefuelOilSelf.setSelected(false);
		mRelativeSelf.setSelected(false);
		mTextTotalSelf.setSelected(false);
		mTextTotalSelfValue.setSelected(false);
		mRefuelOilOther.setSelected(true);
		mRelativeOther.setSelected(true);
		mTextTotalOther.setSelected(true);
		mTextTotalOtherValue.setSelected(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The totals are blanked until the new stock reply arrives. signRepertory still holds the
		// previous oil type's stock until the handler replaces it.
		mTextTotalOtherValue.setText("");
		mTextTotalSelfValue.setText("");
		adapter.setSelectIndex(position);

		adapter.notifyDataSetChanged();
		// Both oil-type fields are kept in step: oilType drives the stock query and signOilType
		// the refuel request.
		signOilType = mOilDepot.get(position).getOilType();
		oilType = mOilDepot.get(position).getOilType();
		GetUserResource();
		
	}

	private void GetUserResource() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		
		String url = "https://www.service.example/webservices/WebServiceUserUchar.asmx/GetUserResource";
		StringRequest strReq = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.d("tag", response.toString());

						try {
					
							Repertory  repertory  = JSON.parseObject(response.toString(), Repertory.class);
		
							if (repertory.getMessageName().equals("ok")) {
								
								
								// The stock list is stored here, but signRepertory and the labels
								// are set by the handler from the posted message.
								listRepertory = JSON.parseArray(repertory.getResult(), Repertory.class);
								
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
						
					}
				}) {

			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = new HashMap<String, String>();

				params.put("UserSecurityCode", mUser.getSecurityCode());

				// Parameters are read when the request is sent, so they reflect the current oil
				// type and province label.
				params.put("OilType", oilType);

				params.put("ProvinceName", textQuality.getText().toString());
				
				params.put("AppTypeFlag", "0");

				return params;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	private void UserFuellingApply() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		
		String url = "https://www.service.example/webservices/WebServiceUserUchar.asmx/UserFuellingApply";
	
		StringRequest strReq = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.d("tag", "上门加油:"+response.toString());
						Log.e("tag", "flag:"+5);
						try {

							// A success reply carries "ok" in messageName and a code in
							// messageValue; that code is passed to the next screen as "code".
							User  user  = JSON.parseObject(response.toString(), User.class);

							if (user.getMessageName().equals("ok")) {

								String info =  user.getMessageValue();
								Intent intent = new Intent(
										RefuelOilActivity.this,
										RefueilOilShow.class);
								
								// In full-tank mode, the volume shown next is the stock's full
								// available amount; otherwise it is the typed text.
								if (flag==1) {
									if (!TextUtils.isEmpty(signRepertory.getAvailableOilVolume())) {
										intent.putExtra("oilVolume", signRepertory.getAvailableOilVolume());
									} else {
										
										Toast.makeText(RefuelOilActivity.this, "库存不能为空", Toast.LENGTH_SHORT).show();
									}
									
						
								}else {
									intent.putExtra("oilVolume",
											mEditTextRefueloil.getText().toString());
								}
								intent.putExtra("user", mUser);
								
								intent.putExtra("oilVolumetotal", signRepertory.getAvailableOilVolume());

								intent.putExtra("changeaccount", changeAccount);

								intent.putExtra("code", info);
								
								startActivity(intent);
								Log.e("tag", "flag:"+6);
							} else {
								
								// A parsed reply without "ok" only shows this toast, while network
								// errors are only logged.
								Toast.makeText(RefuelOilActivity.this, "加油失败!", Toast.LENGTH_SHORT).show();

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

				params.put("SecurityCode", mUser.getSecurityCode());

				// The oil type, volume, fuelling type, account and wait time are read from the
				// fields when the request is sent, so they must be set before this method is
				// called.
				params.put("OilType", signOilType);

				params.put("ApplyFuellingVolume", volume);

				params.put("FuellingType", fuellingType);

				params.put("ChangeAccount", changeAccount);

				params.put("WaitHour", waitHour);

				params.put("TunYouProvinceName", textQuality.getText().toString());
				
				params.put("AppTypeFlag", "0");	
				

				return params;
			}

		};
		
		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	}
	
	

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// The stock check only warns and does not block input. It runs after every edit, so with
		// no stock selected each keystroke shows a toast.
		if (signRepertory!=null) {
			// Dots are stripped first so that an input of only "." skips the numeric comparison.
			if (s.toString().replace(".", "").length()>0 && !TextUtils.isEmpty(signRepertory.getAvailableOilVolume())) {
				// For example, available "50" with input "60" shows the "cannot exceed stock"
				// toast, while "50" passes.
				if(Double.parseDouble(s.toString()) > Double.parseDouble(signRepertory.getAvailableOilVolume())){
					Toast.makeText(this, "输入值不能大于库存值，请重新输入", Toast.LENGTH_SHORT).show();
				}
			}
			
		}else {
			Toast.makeText(this, "请先增加库存值", Toast.LENGTH_SHORT).show();
		}
		
		
	}
}
