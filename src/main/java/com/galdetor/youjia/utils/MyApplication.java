/*
 * Holds the single Volley request queue, plus the logged-in phone number and oil-type list, as
 * process-wide state. onCreate stores the instance, so getInstance returns null until the
 * Application has been created. The queue is built on first use with an HTTP stack that passes
 * every URL through rewriteUrl.
 */
package com.galdetor.youjia.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.galdetor.youjia.javabean.OilType;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Application：持有唯一的Volley请求队列，以及登录后的手机号和油品类型列表
 */
public class MyApplication extends Application {

	private static MyApplication mInstance;
	private RequestQueue mRequestQueue;
	private String phoneNUM; // 登录用户的手机号
	/**
	 * setList turns null into an empty list, so getList never returns null.
	 */
	private List<OilType> list = new ArrayList<OilType>(); // 登录时服务器返回的油品类型

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized MyApplication getInstance() {
		return mInstance;
	}

	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext(),
					new HurlStack(new HurlStack.UrlRewriter() {
						@Override
						public String rewriteUrl(String originalUrl) {
							return MyApplication.rewriteUrl(originalUrl);
						}
					}));
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(tag);
		getRequestQueue().add(req);
	}

	/**
	 * 系统属性youjia.server（如http://127.0.0.1:8080）设置时，用它替换url的scheme://host[:port]部分；未设置时原样返回
	 */
	public static String rewriteUrl(String url) {
		String server = System.getProperty("youjia.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		return url.replaceFirst("^[a-zA-Z]+://[^/?#]*", java.util.regex.Matcher.quoteReplacement(server));
	}

	public String getPhoneNUM() {
		return phoneNUM;
	}

	public void setPhoneNUM(String phoneNUM) {
		this.phoneNUM = phoneNUM;
	}

	public List<OilType> getList() {
		return list;
	}

	public void setList(List<OilType> list) {
		this.list = list != null ? list : new ArrayList<OilType>();
	}
}
