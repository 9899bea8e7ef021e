// Stand-in for the Weibo share SDK (multi-message request): plain data, recorded by f on send.
package com.sina.weibo.sdk.api.a;

public class h {
	/** Transaction. */
	public String a;
	public com.sina.weibo.sdk.api.i b;
}
