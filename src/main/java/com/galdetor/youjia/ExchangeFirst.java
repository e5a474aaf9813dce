/*
 * Shows the exchange code from the "code" extra as a QR image through RefueilOilShow.create2DCode,
 * the same rendering ErWeiMa uses, plus a back button that finishes the screen.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.WriterException;

/**
 * 兑换码二维码
 */
public class ExchangeFirst extends Activity {
	private Button mBtnBack;
	private ImageView mExchangeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exchangefirst);
		mBtnBack = (Button) findViewById(R.id.btn_back_exfirst);
		mExchangeImage = (ImageView) findViewById(R.id.exchangeImage);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String code = getIntent().getStringExtra("code");
		// TextUtils.isEmpty covers both a missing extra and an empty string, and in either case no
		// encoding is tried. A WriterException is only logged, and the image stays unset.
		if (!TextUtils.isEmpty(code)) {
			try {
				mExchangeImage.setImageBitmap(RefueilOilShow.create2DCode(code));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
}
