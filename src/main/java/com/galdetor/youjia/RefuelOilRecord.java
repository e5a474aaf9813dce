/*
 * Shows a user's record history in a WebView for a date range, choosing the page from the method
 * intent extra. onCreate reads the extras, binds the views and configures the WebView. onStart
 * loads the page for the last 90 days up to today. The query button reloads it with the dates
 * shown in the two date fields, once neither is found to lie after today. Page script calls back
 * through an object registered as AndroidWebView, which either posts the record text to the
 * handler, which opens ShareActivity, or opens InvoiceActivity directly; onStart and the handler
 * repeat the same four-way branch on method and title.
 */
package com.galdetor.youjia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;
import com.galdetor.youjia.utils.StringUtil;
import com.galdetor.youjia.view.DateTimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RefuelOilRecord extends Activity implements View.OnClickListener {

	private TextView mStartTimeRefuelRecord,mEndTimeRefuelRecord,mTextRefuelRecordTitle;
	private WebView mWebViewRefuelrecord;
	private Button mBtnQueryRefuelRecord,mBtnBack;
	private RelativeLayout rootview;
	private String title;
	private User mUser;
	/**
	 * Filled only when method is ChildrenAccountFuellingRecord, where it is sent as
	 * ChildrenTelephone; in the other modes it stays null and no URL uses it.
	 */
	private String PhoneNum;
	/**
	 * Read once in onCreate and compared in every branch of onStart and the handler, so it must be
	 * present for the activity to work.
	 */
	private String method;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refuelrecord);
		// The intent must carry user, title and method extras: a missing method throws at the
		// equals call below, and mUser supplies the security code for every URL.
		mUser = (User) getIntent().getSerializableExtra("user");
		title = getIntent().getStringExtra("title");
		method = getIntent().getStringExtra("method");
		if(method.equals("ChildrenAccountFuellingRecord")){
			PhoneNum = getIntent().getStringExtra("num");	
		}
		// initView must run before the WebView settings below, because it assigns
		// mWebViewRefuelrecord and fills the title and date fields.
		initView();
		mWebViewRefuelrecord.setWebViewClient(new WebViewClient() {// 可以使用该方法使硬链接在自己的webView中打开.

				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					// 证书校验失败时不继续加载
					handler.cancel();
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					}
			});
		//开始加载的时候是缩小状态
		mWebViewRefuelrecord.setInitialScale(25);
		mWebViewRefuelrecord.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebViewRefuelrecord.getSettings().setJavaScriptEnabled(true);
		mWebViewRefuelrecord.getSettings().setUseWideViewPort(true);// 为图片添加放大缩小功能
		mWebViewRefuelrecord.getSettings().setLoadWithOverviewMode(true);// 页面调整到合适大小
		mWebViewRefuelrecord.getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件
		mWebViewRefuelrecord.getSettings().setSupportZoom(true);// 设置支持缩放
		
		initListener();
	}


	@Override
	protected void onStart() {
		// Runs each time the activity becomes visible, so returning from InvoiceActivity or
		// ShareActivity reloads the default 90-day range even if other dates are shown. Each
		// interface is added before loadUrl so the loaded page's script can reach it.
		super.onStart();
		if(method.equals("ChildrenAccountFuellingRecord")){
			mWebViewRefuelrecord.addJavascriptInterface(new JsInterface(this),"AndroidWebView");
			mWebViewRefuelrecord.loadUrl(MyApplication.rewriteUrl("https://www.oilrecord.example/HTML/"+method+".html?UserSecurityCode="+mUser.getSecurityCode()+"&ChildrenTelephone="+PhoneNum+"&StartTime="+get90DaysAgo()+"&EndTime="+getCurrentDay()));
		}else if(method.equals("WatchCarRecord_User")){
			mWebViewRefuelrecord.loadUrl(MyApplication.rewriteUrl("https://www.oilrecord.example/HTML/"+method+".html?UserSecurityCode="+mUser.getSecurityCode()+"&StartTime="+get90DaysAgo()+"&EndTime="+getCurrentDay()));
		}else if(method.equals("CarRepairRecord_User")){
			mWebViewRefuelrecord.loadUrl(MyApplication.rewriteUrl("https://www.oilrecord.example/HTML/"+method+".html?UserSecurityCode="+mUser.getSecurityCode()+"&StartTime="+get90DaysAgo()+"&EndTime="+getCurrentDay()));
		}else{
			// In the fallback branch the page name gets an _android suffix, and only the title
			// 囤油记录 registers the interface that opens InvoiceActivity.
			if(title.equals("囤油记录")){
				//囤油记录页面的接口
				mWebViewRefuelrecord.addJavascriptInterface(new JsInterfaceTunYou(this),"AndroidWebView");
			}
			mWebViewRefuelrecord.loadUrl(MyApplication.rewriteUrl("https://www.oilrecord.example/HTML/"+method+"_android.html?UserSecurityCode="+mUser.getSecurityCode()+"&StartTime="+get90DaysAgo()+"&EndTime="+getCurrentDay()));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private String get90DaysAgo() {
		// Calendar.add rolls month and year back across boundaries. MONTH is zero-based, hence the
		// +1, and single digits are zero-padded so the string matches the yyyy-MM-dd pattern that
		// compareDate parses.
		Calendar calendar = new GregorianCalendar();
		//近三个月
		calendar.add(Calendar.DATE, -90);
		//月份，天数补全0
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		return calendar.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
	}
	//获取今天的日期
	private String getCurrentDay() {
		 // Same formatting as get90DaysAgo but for the current day; it is the upper bound in the
		 // onStart URLs and the limit checked in isNotAfterToday.
		 Calendar calendar = new GregorianCalendar();
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		return calendar.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
		
	}

	/**
	 * Both date fields and both buttons route to onClick, which switches on the view id.
	 */
	private void initListener() {
		mEndTimeRefuelRecord.setOnClickListener(this);
		mStartTimeRefuelRecord.setOnClickListener(this);
		mBtnQueryRefuelRecord.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}

	private void initView() {
		rootview = (RelativeLayout) findViewById(R.id.rootview);
		mStartTimeRefuelRecord = (TextView) findViewById(R.id.text_startTime_refuelRecord);
		mEndTimeRefuelRecord = (TextView) findViewById(R.id.text_endTime_refuelRecord);
		mTextRefuelRecordTitle = (TextView) findViewById(R.id.text_refuelrecord_title);
		mWebViewRefuelrecord = (WebView) findViewById(R.id.webView_refuelrecord);
		mBtnQueryRefuelRecord = (Button) findViewById(R.id.btn_query_refuelRecord);
		mBtnBack = (Button) findViewById(R.id.btn_back_refuelrecord);
		textSetValue();//给view控件设置的值
	}

	//给view控件设置的值
	private void textSetValue() {
		mTextRefuelRecordTitle.setText(title);//标题
		mStartTimeRefuelRecord.setText(get90DaysAgo());//起始时间
		// The end field is filled through StringUtil rather than getCurrentDay; its text is later
		// parsed with yyyy-MM-dd when querying.
		mEndTimeRefuelRecord.setText(StringUtil.getDataTime("yyyy-MM-dd"));//截止时间
	}
	//时间控件
		private static final String FORMAT = "yyyy-MM-dd";
		//为true时选择的是截止日期，否则为起始日期
		boolean pickingEndDate =false;
		/**
		 * Opens the picker as a popup at the bottom of rootview, labelled with str.
		 */
		private void showDateTimePicker(String str) {
			DateTimePicker mDateTimePicker = new DateTimePicker(this,str);
			mDateTimePicker
					.setDateTimeCallBack(new DateTimePicker.OnDatetimeCallBack() {
						@Override
						public void onDateTimeCallBack(final String year,final String month, final String day, String hour,
								String min) {
							if(pickingEndDate){
								mEndTimeRefuelRecord.setText(getStr(year, month, day));

							}else{
								mStartTimeRefuelRecord.setText(getStr(year, month, day));
							}
						}
					});
			mDateTimePicker.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		}

		/**
		 * Created in a field initializer, so it is bound to the activity's UI thread; JavaScript
		 * interface calls arrive on a WebView background thread and post here before touching
		 * views. Message 0 reloads the page with the dates currently shown; message 1 carries
		 * record text from JsInterface.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if(method.equals("ChildrenAccountFuellingRecord")){
						mWebViewRefuelrecord.addJavascriptInterface(new JsInterface(RefuelOilRecord.this),"AndroidWebView");
						mWebViewRefuelrecord.loadUrl(MyApplication.rewriteUrl("https://www.oilrecord.example/HTML/"+method+".html?UserSecurityCode="+mUser.getSecurityCode()+"&ChildrenTelephone="+PhoneNum+"&StartTime="+mStartTimeRefuelRecord.getText().toString()+"&EndTime="+mEndTimeRefuelRecord.getText().toString()));
						Log.e("tag", "起始日期："+mStartTimeRefuelRecord.getText().toString()+"截止日期："+mEndTimeRefuelRecord.getText().toString());
					}else if(method.equals("WatchCarRecord_User")){
						mWebViewRefuelrecord.loadUrl(MyApplication.rewriteUrl("https://www.oilrecord.example/HTML/"+method+".html?UserSecurityCode="+mUser.getSecurityCode()+"&StartTime="+mStartTimeRefuelRecord.getText().toString()+"&EndTime="+mEndTimeRefuelRecord.getText().toString()));
						Log.e("tag", "起始日期："+mStartTimeRefuelRecord.getText().toString()+"截止日期："+mEndTimeRefuelRecord.getText().toString());
					}else if(method.equals("CarRepairRecord_User")){
						mWebViewRefuelrecord.loadUrl(MyApplication.rewriteUrl("https://www.oilrecord.example/HTML/"+method+".html?UserSecurityCode="+mUser.getSecurityCode()+"&StartTime="+mStartTimeRefuelRecord.getText().toString()+"&EndTime="+mEndTimeRefuelRecord.getText().toString()));
						Log.e("tag", "起始日期："+mStartTimeRefuelRecord.getText().toString()+"截止日期："+mEndTimeRefuelRecord.getText().toString());
					}else{
						if(title.equals("囤油记录")){
							//囤油记录页面的接口
							mWebViewRefuelrecord.addJavascriptInterface(new JsInterfaceTunYou(RefuelOilRecord.this),"AndroidWebView");
						}
						mWebViewRefuelrecord.loadUrl(MyApplication.rewriteUrl("https://www.oilrecord.example/HTML/"+method+"_android.html?UserSecurityCode="+mUser.getSecurityCode()+"&StartTime="+mStartTimeRefuelRecord.getText().toString()+"&EndTime="+mEndTimeRefuelRecord.getText().toString()));
						Log.e("tag", "起始日期："+mStartTimeRefuelRecord.getText().toString()+"截止日期："+mEndTimeRefuelRecord.getText().toString());

					}
					break;
				case 1:
					// msg.obj is the RecordInfor string from the page, passed on as the result
					// extra beside a fixed info text.
					String info = (String) msg.obj;
					Intent intent = new Intent(RefuelOilRecord.this,ShareActivity.class);
					intent.putExtra("info", "支付成功");
					intent.putExtra("result", info);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
		
		//截取时间
		private String getStr(String year, String month, String day) {
			// The last character of each part from the picker is dropped. A one-character month or
			// day is then padded, so a month of 3 becomes 03 and the result has the yyyy-MM-dd
			// shape that compareDate expects.
			String mMonth = month.substring(0, month.length()-1);
			String mDay = day.substring(0, day.length()-1);
			if(mMonth.length()==1){
				mMonth = "0"+mMonth;
			}
			if(mDay.length()==1){
				mDay = "0"+mDay;
			}
			return year.substring(0, year.length()-1)+"-"+mMonth+"-"+mDay;
		}		
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back_refuelrecord:
				finish();
				break;
			case R.id.btn_query_refuelRecord:
				// The reload happens only if both dates parse and neither lies after today. It
				// goes through message 0 so the handler builds the URL from the text fields.
				if(isNotAfterToday(mStartTimeRefuelRecord.getText().toString(),mEndTimeRefuelRecord.getText().toString())){

					handler.sendEmptyMessage(0);
				}
				break;
			case R.id.text_startTime_refuelRecord://设置起始时间
				showDateTimePicker("开始日期");
				pickingEndDate=false;
				break;
			case R.id.text_endTime_refuelRecord://设置截止时间
				showDateTimePicker("截止日期");
				pickingEndDate=true;
				break;
			default:
				break;
			}
		}	
		
		//for android
		private class JsInterface{
			private Context mContext;
			public JsInterface(Context mContext){
				this.mContext = mContext;
			}
			@JavascriptInterface
			public void showInfoFromJs(String FuellingRecordID,String RecordInfor){
				Message message = new Message();
				message.what = 1;
				message.obj = RecordInfor;
				handler.sendMessage(message);
			}
		}
		
		//囤油记录页面的接口
		private class JsInterfaceTunYou{
			private Context mContext;
			public JsInterfaceTunYou(Context mContext){
				this.mContext = mContext;
			}
			@JavascriptInterface
			public void showInfoFromJs(String FuellingRecordID){
				// Starts InvoiceActivity for the given record ID together with the current user,
				// straight from the JavaScript callback.
				Intent intent_Invoice = new Intent(RefuelOilRecord.this, InvoiceActivity.class);
				intent_Invoice.putExtra("fuellingRecordID", FuellingRecordID);
				intent_Invoice.putExtra("user", mUser);
				startActivity(intent_Invoice);
			}
		}
		
		/**
		 * Returns true only when both strings parse as yyyy-MM-dd and each is on or before today.
		 * The first failing date shows the toast and the query is skipped; start and end are not
		 * compared with each other.
		 */
		private boolean isNotAfterToday(String time1,String time2){
			boolean flag = false;
			Calendar calendar = new GregorianCalendar();
			String strs1[] = time1.split("-");
			String strs2[] = time2.split("-");
			if (!compareDate(time1, getCurrentDay()).equals("1")) {
				Toast.makeText(RefuelOilRecord.this, "所选日期不能超过今天", Toast.LENGTH_SHORT).show();
			} else if(!compareDate(time2, getCurrentDay()).equals("1")) {
				Toast.makeText(RefuelOilRecord.this, "所选日期不能超过今天", Toast.LENGTH_SHORT).show();
			}else{
				flag = true;
			}
			return flag;
		}
		
		@SuppressLint("SimpleDateFormat")
		private String compareDate(String date1, String date2) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date dt1 = df.parse(date1);
				Date dt2 = df.parse(date2);
				if (dt1.getTime() > dt2.getTime()) {
					System.out.println("dt1 在dt2后】");
					return "0";
				} else {
					System.out.println("dt1在dt2前】");
					return "1";
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return "0";
		}
}
