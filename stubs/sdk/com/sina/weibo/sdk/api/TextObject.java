// Stand-in for the Weibo share SDK (text of a message): plain data.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String g;
}
