/*
 * Shows a wash-coupon sharing screen with a quantity field, a share button and a back button, all
 * handled by the one onClick method. Sharing checks the quantity field, then builds a WXShare and
 * sends a text message that ends with the typed quantity; otherwise it shows a toast. Back closes
 * the screen.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdetor.youjia.share.WXShare;

/**
 * 
 * @类说明 分享洗车卷
 */
public class ShareWashCar extends Activity implements View.OnClickListener {
	private EditText etCount;
	private Button btShare;
	private String count;
	private Button mBtnBackSharewashcar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_sharewash);
		// The "count" extra is copied only when present, so count stays null if the launching
		// intent did not supply it.
		if (getIntent().getStringExtra("count") != null) {
			count = getIntent().getStringExtra("count");
		}
		mBtnBackSharewashcar = (Button) findViewById(R.id.btn_back_sharewashcar);
		etCount = (EditText) findViewById(R.id.etCount);
		btShare = (Button) findViewById(R.id.btShare);
		mBtnBackSharewashcar.setOnClickListener(this);
		btShare.setOnClickListener(this);
		// This check runs once, during creation, so text typed later never changes the share
		// button's focusability.
		if (!TextUtils.isEmpty(etCount.getText())) {
			btShare.setFocusable(true);
			btShare.setFocusableInTouchMode(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btShare:// 分享
			// An empty field or the exact text "0" is refused; the message shared below carries the typed value.
			if (!TextUtils.isEmpty(etCount.getText()) && !etCount.getText().toString().equals("0")) {
				String app_id = "YOUR_WECHAT_APP_ID";
				// A new WXShare is built on every valid tap, using this activity and the app id
				// above.
				WXShare wxShare = new WXShare(this, app_id);
				wxShare.WxShare("分享洗车券:" + etCount.getText().toString());
			} else {
				Toast.makeText(this, "分享数量不能为0!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_back_sharewashcar:
			finish();
			break;
		}
	}

}
