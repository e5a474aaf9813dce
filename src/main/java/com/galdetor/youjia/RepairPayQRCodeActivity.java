/*
 * Reuses the wash-coupon QR screen and overwrites its label after the parent's onCreate, so the
 * number reads as a payment amount.
 */
package com.galdetor.youjia;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 维修支付二维码：与洗车券二维码同一页面，只是说明文字不同
 */
public class RepairPayQRCodeActivity extends WashCarQRcodeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tvShow)).setText("支付金额(元)：");
	}
}
