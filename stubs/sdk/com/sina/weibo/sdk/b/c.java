// Stand-in for the Weibo SDK (base exception, unchecked as in the SDK).
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {
	public c(String message) {
		super(message);
	}
}
