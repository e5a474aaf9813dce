// Stand-in for the WeChat SDK's WXMediaMessage: a shared message and its content object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String description;
}
