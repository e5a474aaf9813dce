/*
 * Shows income and expense records in a WebView page whose URL carries the user's security code
 * and a start and end date in yyyy-MM-dd form. onStart always loads the default range, from 90
 * days ago to today. Tapping either date label opens a DateTimePicker, and the pickingEndDate flag
 * tells the shared callback which label to fill. The query button checks that both labels are no
 * later than today, then posts message 0 to the handler, which reloads the page using the labels'
 * text.
 */
package com.galdetor.youjia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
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

/**
 * 
 * @类说明 收支记录
 */
public class ShouZhiRecord extends Activity implements View.OnClickListener {

	/**
	 * The two date labels double as storage, and the query reads the chosen range straight from
	 * their text.
	 */
	private TextView mStartTimeRefuelRecord;
	private TextView mEndTimeRefuelRecord;
	private TextView mTextRefuelRecordTitle;
	private WebView mWebViewRefuelrecord;
	private Button mBtnQueryRefuelRecord;
	private User mUser;
	private Button mBtnBack;
	private static final String FORMAT = "yyyy-MM-dd";
	private RelativeLayout rootview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_refuelrecord);
		mUser = (User) getIntent().getSerializableExtra("user");
		initView();
		initListener();
		// The client cancels loading whenever the certificate fails, so a page with an invalid
		// certificate is not shown.
		mWebViewRefuelrecord.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();// 证书无效时不继续加载
			}
		});
		// 设置webView支持javascript脚本
		mWebViewRefuelrecord.getSettings().setJavaScriptEnabled(true);
		mWebViewRefuelrecord.getSettings().setUseWideViewPort(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs every time the activity starts again, so the page returns to the default
		// 90-day range even when the labels still show dates picked earlier.
		mWebViewRefuelrecord.loadUrl(MyApplication.rewriteUrl("https://www.pay-service.example/HTML/payRecord.html?UserSecurityCode=" + mUser.getSecurityCode() + "&StartTime=" + get90DaysAgo() + "&EndTime=" + getCurrentDay()));
	}

	/**
	 * false means the picker fills the start label, and true means it fills the end label; it is
	 * read only inside the picker callback.
	 */
	boolean pickingEndDate = false;

	private void initView() {
		rootview = (RelativeLayout) findViewById(R.id.rootview);
		mStartTimeRefuelRecord = (TextView) findViewById(R.id.text_startTime_refuelRecord);
		mEndTimeRefuelRecord = (TextView) findViewById(R.id.text_endTime_refuelRecord);

		mTextRefuelRecordTitle = (TextView) findViewById(R.id.text_refuelrecord_title);
		mWebViewRefuelrecord = (WebView) findViewById(R.id.webView_refuelrecord);
		mBtnQueryRefuelRecord = (Button) findViewById(R.id.btn_query_refuelRecord);
		mBtnBack = (Button) findViewById(R.id.btn_back_refuelrecord);
		mTextRefuelRecordTitle.setText("收支记录");
		mStartTimeRefuelRecord.setText(get90DaysAgo());
		// The end label starts as today's date, formatted with FORMAT to match the yyyy-MM-dd
		// strings that compareDate parses.
		mEndTimeRefuelRecord.setText(StringUtil.getDataTime(FORMAT));
	}

	private void initListener() {
		mEndTimeRefuelRecord.setOnClickListener(this);
		mStartTimeRefuelRecord.setOnClickListener(this);
		mBtnQueryRefuelRecord.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the UI thread and may touch the WebView.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The label text is appended to the query string without encoding; yyyy-MM-dd
				// strings contain only digits and hyphens.
				mWebViewRefuelrecord.loadUrl(MyApplication.rewriteUrl("https://www.pay-service.example/HTML/payRecord.html?UserSecurityCode=" + mUser.getSecurityCode() + "&StartTime=" + mStartTimeRefuelRecord.getText().toString() + "&EndTime="
						+ mEndTimeRefuelRecord.getText().toString()));
				break;

			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_startTime_refuelRecord:
			showDateTimePicker("开始日期");
			// pickingEndDate is set after the picker is shown; the callback reads it only when a date is
			// picked, so this order still works.
			pickingEndDate = false;
			break;
		case R.id.text_endTime_refuelRecord:
			showDateTimePicker("截止日期");
			pickingEndDate = true;
			break;
		case R.id.btn_query_refuelRecord:
			// A range is loaded only when both labels pass the not-after-today check; otherwise
			// isNotAfterToday has already shown a toast.
			if (isNotAfterToday(mStartTimeRefuelRecord.getText().toString(), mEndTimeRefuelRecord.getText().toString())) {
				handler.sendEmptyMessage(0);
				Log.e("tag", "点击了按钮");
			}

			break;
		case R.id.btn_back_refuelrecord:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Both dates must compare as on or before today; compareDate returns "1" for equal dates, so
	 * today itself is accepted. An unparsable label yields "0" and is rejected with the same
	 * toast.
	 */
	private boolean isNotAfterToday(String startTime, String endTime) {
		boolean result = false;
		GregorianCalendar calendar = new GregorianCalendar();
		String[] startParts = startTime.split("-");
		String[] endParts = endTime.split("-");
		String startAndNowTime = compareDate(startTime, getCurrentDay());
		if (startAndNowTime.equals("1")) {
			String endAndNowTime = compareDate(endTime, getCurrentDay());
			if (endAndNowTime.equals("1")) {
				// 说明endTime在当前日期之前
				result = true;
			} else {
				Toast.makeText(this, "所选日期不能超过今天", Toast.LENGTH_SHORT).show();

			}
		} else {
			Toast.makeText(this, "所选日期不能超过今天", Toast.LENGTH_SHORT).show();

		}
		return result;

	}

	/**
	 * 时间选择器
	 */
	private void showDateTimePicker(String title) {
		// A new picker is created for each tap and shown at the bottom of rootview. Its callback
		// checks pickingEndDate only when a date is chosen.
		DateTimePicker mDateTimePicker = new DateTimePicker(this, title);
		mDateTimePicker.setDateTimeCallBack(new DateTimePicker.OnDatetimeCallBack() {

			@Override
			public void onDateTimeCallBack(String year, String month, String day, String hour, String min) {
				if (pickingEndDate) {
					mEndTimeRefuelRecord.setText(getStr(year, month, day));
					// 显示成天
				} else {
					mStartTimeRefuelRecord.setText(getStr(year, month, day));
				}

			}
		});
		mDateTimePicker.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 获取当前时间90天前的日期
	 * 
	 * @return
	 */
	private String get90DaysAgo() {
		Calendar calendar = new GregorianCalendar();
		// Adding -90 days lets Calendar roll back across month and year boundaries. Calendar.MONTH
		// is zero-based, so 1 is added below; for example, index 0 becomes "01" and day 7 becomes
		// "07".
		calendar.add(Calendar.DAY_OF_MONTH, -90);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return calendar.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));

	}

	/**
	 * 获取当前如期
	 * 
	 * @return
	 */
	private String getCurrentDay() {

		// This has the same zero-padded yyyy-MM-dd form as get90DaysAgo, so the two strings
		// compare consistently in compareDate.
		Calendar calendar = new GregorianCalendar();
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return calendar.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));

	}

	/**
	 * 把选择的时间转换成字符串
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	private String getStr(String year, String month, String day) {
		// The last character of each picker string is dropped, so a month string of "3" plus one
		// trailing character becomes "3"; the int 0 plus that string then gives "03".
		String mMonth = month.substring(0, month.length() - 1);
		String mDay = day.substring(0, day.length() - 1);
		if (mMonth.length() == 1) {
			mMonth = 0 + mMonth;
		}
		if (mDay.length() == 1) {
			mDay = 0 + mDay;
		}

		// The year also loses its last character before being joined, which gives a yyyy-MM-dd
		// string that the query URL and compareDate use.
		return year.substring(0, year.length() - 1) + "-" + mMonth + "-" + mDay;
	}

	@SuppressLint("SimpleDateFormat")
	private String compareDate(String date1, String date2) {
		// A new formatter is created on each call. Only the day is compared, since the pattern has
		// no time fields and both dates parse to midnight.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String result = "0";
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);
			// Only a strictly later date1 gives "0"; equal dates fall through to "1".
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2后】");
				result = "0";
			} else {
				System.out.println("dt1在dt2前】");
				result = "1";
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// Any parse error yields "0", which callers treat as "after today".
			result = "0";
		}
		return result;
	}

}
