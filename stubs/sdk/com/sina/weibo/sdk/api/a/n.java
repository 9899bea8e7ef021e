// Stand-in for the Weibo share SDK (factory of the share API); no Weibo app or server here.
// It gives a client object that only asks the PackageManager whether com.sina.weibo is installed.
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class n {

	public static f a(Context context, String appKey) {
		return new f(context);
	}
}
