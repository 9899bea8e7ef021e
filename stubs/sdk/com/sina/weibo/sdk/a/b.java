// Stand-in for the Weibo SDK (sign-in). There is no Weibo app or sign-in server here, so
// authorisation cannot happen: a(listener) reports cancel. A test may call the listener's
// a(Bundle) itself.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class b {

	public b(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void a(d listener) {
		listener.a();
	}
}
