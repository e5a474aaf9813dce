/*
 * Displays one listing taken from the "info" PutAwayInfo extra: oil type, province, unit price,
 * volume and total. Each value is shown as the bean returns it; nothing is calculated here.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galdetor.youjia.javabean.PutAwayInfo;

/**
 * 我的挂卖信息
 */
public class PutAwayActivity extends Activity {
	private Button mBtnBack;
	private TextView mOilType;     //油品
	private TextView mProvince;    //库存省份
	private TextView mPerPrice;    //单价
	private TextView mQuantity;    //油量
	private TextView mTotal;       //总价

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_putaway);
		mBtnBack = (Button) findViewById(R.id.btn_back_putaway);
		mOilType = (TextView) findViewById(R.id.putaway_oilType);
		mProvince = (TextView) findViewById(R.id.putaway_kucun);
		mPerPrice = (TextView) findViewById(R.id.edit_perPriceValue_putAway);
		mQuantity = (TextView) findViewById(R.id.edit_quantityValue_putAway);
		mTotal = (TextView) findViewById(R.id.putaway_chengjiaojia);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PutAwayInfo info = (PutAwayInfo) getIntent().getSerializableExtra("info");
		// Without an "info" extra, getSerializableExtra returns null and every field keeps its
		// text from the layout.
		if (info != null) {
			mOilType.setText(info.getOilType());
			mProvince.setText(info.getProvinceName());
			mPerPrice.setText(info.getPrice());
			mQuantity.setText(info.getOilVolume());
			// The total is taken as given by the bean, not computed from the price and volume.
			mTotal.setText(info.getSalesTotal());
		}
	}
}
