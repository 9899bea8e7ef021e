// Stand-in for the Weibo share SDK (multi message: text and image): plain data, nothing is sent
// from here.
package com.sina.weibo.sdk.api;

public class i {
	public TextObject a_3;
	public ImageObject b;
}
