/*
 * Shows the user's own oil sale listings as a web page loaded with the security code from the
 * "user" intent extra. When the page calls showInfoFromJs with a listing's six fields, they are
 * packed into a PutAwayInfo and posted to a main-thread handler, which opens PutAwayActivity with
 * the user and that listing. Certificate errors cancel the page load.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.galdetor.youjia.javabean.PutAwayInfo;
import com.galdetor.youjia.javabean.User;
import com.galdetor.youjia.utils.MyApplication;

/**
 * 出售信息
 * */
public class SaleInformation extends Activity {

	private User mUser;
	private WebView mWebViewInformation;
	private Button back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sale);
		mUser = (User) getIntent().getSerializableExtra("user");
		initView();
		mWebViewInformation.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		// Starts at 25 percent zoom and lets wide pages fit the screen and be zoomed with built-in
		// controls.
		mWebViewInformation.setInitialScale(25);
		mWebViewInformation.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);    
		mWebViewInformation.getSettings().setJavaScriptEnabled(true);      
		mWebViewInformation.getSettings().setUseWideViewPort(true);  
		mWebViewInformation.getSettings().setLoadWithOverviewMode(true); 
		mWebViewInformation.getSettings().setBuiltInZoomControls(true);
		mWebViewInformation.getSettings().setSupportZoom(true);

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Registered before loadUrl because a page sees an injected interface only after the next
		// load; doing both in onStart reloads the listings on every return.
		mWebViewInformation.addJavascriptInterface(new JsInterface(this),"AndroidWebView");
		mWebViewInformation.loadUrl(MyApplication.rewriteUrl("https://www.fuelshare.example/HTML/MySelfOilSellInforShow_android.html?UserSecurityCode="+mUser.getSecurityCode()));
		// Logs the page URL without the security code that the actual request carries.
		Log.e("tag", "出售信息："+"https://www.fuelshare.example/HTML/MySelfOilSellInforShow_android.html");
	}
	
	/**
	 * Created on the main thread with the activity, so starting PutAwayActivity happens there even
	 * though bridge calls come from another thread. Only code 0 is handled.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message message){
			switch (message.what) {
			case 0:
				PutAwayInfo info = (PutAwayInfo) message.obj;
				Intent intent = new Intent(SaleInformation.this, PutAwayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", mUser);
				bundle.putSerializable("info", info);
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			default:
				break;
			}	
		}
	};


	private class JsInterface {  

		private Context mContext;  

		public JsInterface(Context context) {  

			mContext = context;  

		}  
		@JavascriptInterface  
		public void showInfoFromJs(String SellRecorID,String OilType,String price,String OilVolume,String SalesTotal,String provinceName) {  
			PutAwayInfo info = new
					PutAwayInfo(SellRecorID, OilType, price, OilVolume, SalesTotal, provinceName);
			Log.e("tag", "出售信息："+info.toString());
			Message msg = new Message();
			msg.what=0;
			msg.obj=info;
			handler.sendMessage(msg);
		}  
	}

	
	private void initView() {
		mWebViewInformation = (WebView) findViewById(R.id.webViewInformation);
		back = (Button) findViewById(R.id.btn_back_saleInformation);	
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
