/*
 * Shows the gift type and amount of a completed exchange from the "type" and "value" string
 * extras. The back button closes the screen.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 兑换成功: 礼品类型和数量
 */
public class ExchangeZero extends Activity {
	private Button mBtnBack;
	private TextView mOilType;
	private TextView mOilValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exchangezero);
		mBtnBack = (Button) findViewById(R.id.btn_back_exzero);
		mOilType = (TextView) findViewById(R.id.exzero_oilType);
		mOilValue = (TextView) findViewById(R.id.exzero_oilValue);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Missing extras come back as null, and TextView shows null text as empty rather than
		// failing.
		mOilType.setText(getIntent().getStringExtra("type"));
		mOilValue.setText(getIntent().getStringExtra("value"));
	}
}
