// Stand-in for the Alipay SDK's PayTask (billing). No payment is made: pay() answers unpaid
// (resultStatus 6001). Only a test in this package can set paid, which answers 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	static boolean paid;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={未支付};result={}";
	}
}
