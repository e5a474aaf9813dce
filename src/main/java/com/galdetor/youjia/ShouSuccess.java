/*
 * Shows the payer telephone passed in the "scue" extra, and closes when its button is tapped.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 
 * @类说明 收款成功界面
 */
public class ShouSuccess extends Activity {
	private Button busc;
	private TextView succes;
	private String scu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success);
		scu = getIntent().getStringExtra("scue");
		succes = (TextView) findViewById(R.id.succes);
		busc = (Button) findViewById(R.id.busc);
		// A null or empty extra leaves the layout's own text in place.
		if (null != scu && !scu.equals("")) {
			succes.setText(scu);
		}
		busc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
