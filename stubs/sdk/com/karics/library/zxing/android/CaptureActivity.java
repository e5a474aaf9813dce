// Stand-in for the zxing scanner library's CaptureActivity (a camera). The code is typed in
// instead of scanned; 确定 opens ShouKuanActivity with it as "codedContent", passing on "user".
package com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	private EditText codeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeInput = new EditText(this);
		codeInput.setHint("请输入付款码");
		layout.addView(codeInput);
		Button confirm = new Button(this);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeInput.getText().toString();
				if (TextUtils.isEmpty(code)) {
					return;
				}
				Intent intent = new Intent();
				intent.setClassName(CaptureActivity.this, "com.galdetor.youjia.ShouKuanActivity");
				intent.putExtra("codedContent", code);
				intent.putExtra("user", getIntent().getSerializableExtra("user"));
				startActivity(intent);
				finish();
			}
		});
		layout.addView(confirm);
		setContentView(layout);
	}
}
