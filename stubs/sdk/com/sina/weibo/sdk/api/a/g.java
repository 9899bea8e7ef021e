// Stand-in for the Weibo share SDK (single-message request): plain data, recorded by f on send.
package com.sina.weibo.sdk.api.a;

public class g {
	/** Transaction. */
	public String a;
	public com.sina.weibo.sdk.api.h b;
}
