// Stand-in for the Weibo SDK (share exception: thrown when no Weibo client is installed).
package com.sina.weibo.sdk.b;

public class e extends c {
	public e(String message) {
		super(message);
	}
}
