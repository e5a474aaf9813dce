/*
 * Shows a web page in a WebView, with a back button that closes the screen. The "tag" extra picks
 * the address: 1 appends the "url" extra to a fixed page address as its key parameter, and any
 * other value, including the default 3, loads the "url" extra as given. Both forms pass through
 * MyApplication.rewriteUrl.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.galdetor.youjia.utils.MyApplication;

public class MySelfWeb extends Activity {
	private static final String URL = "http://www.app-service.example/HTML/NewHtml.html?key=";
	private WebView mWeb;
	private Button btn_back_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(R.layout.activity_myselfweb);
		// 获取传入的URL
		String mUrl = getIntent().getStringExtra("url");
		int tag = getIntent().getIntExtra("tag", 3);
		mWeb = (WebView) findViewById(R.id.myself_web);
		btn_back_web = (Button) findViewById(R.id.btn_back_web);
		btn_back_web.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWeb.setWebViewClient(new WebViewClient() {
			/*
			 * https证书错误时取消加载
			 */
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling stops the load of any page whose certificate check fails instead of
				// showing it.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		// Starts zoomed out to 25%, and the zoom settings below let the user enlarge the page.
		mWeb.setInitialScale(25);// 初始缩放为25%
		/* WebViewSettings的设定 */
		mWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存
		mWeb.getSettings().setJavaScriptEnabled(true);// 支持JavaScript
		mWeb.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
		mWeb.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		// 设置可以支持缩放
		mWeb.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
		mWeb.getSettings().setSupportZoom(true);
		if (tag == 1) {
			mWeb.loadUrl(MyApplication.rewriteUrl(URL + mUrl));
		} else {
			mWeb.loadUrl(MyApplication.rewriteUrl(mUrl));
		}

	}

}
