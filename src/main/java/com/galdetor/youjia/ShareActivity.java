/*
 * Shows the title and result text passed in the Intent as "info" and "result", and lets the user
 * share the result text through WeChat or go back.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.galdetor.youjia.share.WXShare;

public class ShareActivity extends Activity {

	private Button mBtnBackShare;
	private TextView mTextInfoNameShare;
	private TextView mTextResultShare;
	private Button btShare;
	private String info;
	private String result;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		info = getIntent().getStringExtra("info");
		result = getIntent().getStringExtra("result");
		mTextInfoNameShare = (TextView) findViewById(R.id.text_infoName_share);
		mTextResultShare = (TextView) findViewById(R.id.text_result_share);
		btShare = (Button) findViewById(R.id.btShare);
		mTextInfoNameShare.setText(info);
		mTextResultShare.setText(result);
		mBtnBackShare = (Button) findViewById(R.id.btn_back_share);

		// share
		btShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new WXShare is created on each tap with this activity and the app id string.
				// It receives only the result text, so a null "result" extra is passed on as null.
				WXShare wxShare = new WXShare(ShareActivity.this,
						"YOUR_WECHAT_APP_ID");
				wxShare.WxShare(result);
			}
		});

		// 监听
		mBtnBackShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
