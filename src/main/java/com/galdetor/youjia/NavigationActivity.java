/*
 * Shows the destination's longitude and latitude, read from the intent as Double extras. A missing
 * extra yields null, which the string concatenation prints as "null".
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * 导航: 显示目的地经纬度
 */
public class NavigationActivity extends Activity {
	private TextView tvAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navigation);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		Double longitude = (Double) getIntent().getSerializableExtra("longitude");
		Double latitude = (Double) getIntent().getSerializableExtra("latitude");
		tvAddress.setText("目的地\n经度：" + longitude + "\n纬度：" + latitude);
	}
}
