/*
 * A Dialog subclass whose setContentView(View) override does nothing, so views passed through that
 * overload are discarded.
 */
package com.galdetor.youjia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}

	public void creatDialog() {
	}

	@Override
	public void setContentView(View view) {
	}

}
