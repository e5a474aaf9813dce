/*
 * Shows a QR image for the "code" extra next to a label and the "num" extra. It uses the
 * activity_repair_pay_qrcode layout. RepairPayQRCodeActivity inherits this setup and relabels
 * tvShow after this onCreate returns.
 */
package com.galdetor.youjia;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;

/**
 * 洗车券二维码
 */
public class WashCarQRcodeActivity extends Activity {
	private Button mBtnBack;
	private ImageView qrImage;
	private TextView tvShow;
	private TextView tvNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_repair_pay_qrcode);
		mBtnBack = (Button) findViewById(R.id.btn_back_qr);
		qrImage = (ImageView) findViewById(R.id.qrImage);
		tvShow = (TextView) findViewById(R.id.tvShow);
		tvNum = (TextView) findViewById(R.id.tvNum);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A subclass that wants a different label must set it after calling super.onCreate, or
		// this line overwrites it.
		tvShow.setText("使用洗车券(张)：");
		tvNum.setText(getIntent().getStringExtra("num"));
		String code = getIntent().getStringExtra("code");
		// An empty or missing code skips rendering. A WriterException from create2DCode is only
		// logged, and the image view keeps its layout content.
		if (!TextUtils.isEmpty(code)) {
			try {
				qrImage.setImageBitmap(RefueilOilShow.create2DCode(code));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
}
