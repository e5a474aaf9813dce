/*
 * Static helpers that check phone numbers and format the current time.
 */
package com.galdetor.youjia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 是否为11位大陆手机号：1开头，第二位3-9
	 */
	public static boolean isPhone(String phone) {
		// matches requires the whole string to fit the pattern, so "13000000000" passes, while
		// "12000000000" or any 12-digit string fails.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * 按给定格式返回当前时间，如"yyyy-MM-dd"
	 */
	public static String getDataTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
