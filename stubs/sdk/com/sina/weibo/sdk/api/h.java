// Stand-in for the Weibo share SDK (single message): plain data, nothing is sent from here.
package com.sina.weibo.sdk.api;

public class h {
	public ImageObject a_3;
}
