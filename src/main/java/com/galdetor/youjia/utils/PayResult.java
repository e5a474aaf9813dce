/*
 * Splits a key={value}; string into its resultStatus and result values and ignores other keys.
 * Empty input leaves both null.
 */
package com.galdetor.youjia.utils;

import android.text.TextUtils;

/**
 * 解析支付宝返回的结果串：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		int pos = 0;
		while (pos < rawResult.length()) {
			int start = rawResult.indexOf("={", pos);
			if (start < 0) {
				break;
			}
			int end = rawResult.indexOf("};", start);
			if (end < 0) {
				// The last pair has no trailing "};", so its value ends at the last closing brace.
				// For resultStatus={9000};result={ok} the second value is "ok", and pos then runs
				// past the end, which ends the loop.
				end = rawResult.lastIndexOf('}');
			}
			if (end < start) {
				break;
			}
			String key = rawResult.substring(pos, start).trim();
			String value = rawResult.substring(start + 2, end);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
			pos = end + 2;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
