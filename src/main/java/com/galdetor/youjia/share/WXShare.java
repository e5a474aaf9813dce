/*
 * Wraps the WeChat open SDK to share plain text to the user's Moments timeline. The constructor
 * stores the context and app id and at once creates and registers the API handle, so each WxShare
 * call goes through an already registered api. If the WeChat client is not installed, a short
 * toast is shown instead of sending.
 */
package com.galdetor.youjia.share;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXShare {
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	private String APP_ID = "";
	private Context context;

	/**
	 * Appends the current millisecond time to the type, e.g. "textshare" at 123456 ms gives
	 * "textshare123456"; a null type yields the bare time.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public WXShare(Context context, String id) {
		this.context = context;
		APP_ID = id;

		regToWX();
	}

	// 将该app注册到微信
	private void regToWX() {
		api = WXAPIFactory.createWXAPI(context, APP_ID, false);

		// 将该app注册到微信
		api.registerApp(APP_ID);
	}

	// 分享文字
	public void WxShare(String msg) {
		// The installed check comes first, so no request is built when WeChat is absent.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			// 初始化一个WXTextObject对象
			WXTextObject textObj = new WXTextObject();
			textObj.text = msg;

			// 用WXTextObject对象初始化一个WXMediaMessage对象
			WXMediaMessage mediaMessage = new WXMediaMessage();
			mediaMessage.mediaObject = textObj;
			// The shared text is reused as the message description.
			mediaMessage.description = msg;

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = mediaMessage;
			req.transaction = buildTransaction("textshare"); // transaction字段用于唯一标识一个请求
			req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈

			// 调用api接口发送数据到微信
			api.sendReq(req);
		}
	}
}
