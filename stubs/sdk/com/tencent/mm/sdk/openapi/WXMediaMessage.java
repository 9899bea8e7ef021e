// Stand-in for the WeChat open SDK (message): plain data.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
