/*
 * Shows an invoice header made of a fixed label followed by the "fuellingRecordID" string extra.
 * The back button finishes the screen.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 囤油记录开发票: 显示记录编号
 */
public class InvoiceActivity extends Activity {
	private Button ibBack;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invoice);
		ibBack = (Button) findViewById(R.id.ibBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra is concatenated as the text "null".
		tvTitle.setText("发票 记录编号：" + getIntent().getStringExtra("fuellingRecordID"));
	}
}
