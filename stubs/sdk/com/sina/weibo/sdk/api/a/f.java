// Stand-in for the Weibo share SDK (share API). There is no Weibo app here: the client check asks
// the PackageManager whether com.sina.weibo is installed, and a send only records the request in
// lastRequest (a test reads it); nothing reaches a Weibo client.
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.b.e;

public class f {

	/** API level given for an installed client (one that takes text and image together). */
	static final int CLIENT_API_LEVEL = 10351;

	/** The last request sent (an h or a g), or null. */
	public static Object lastRequest;

	private final Context context;

	f(Context context) {
		this.context = context;
	}

	/** Is the Weibo client installed. */
	public boolean a() {
		try {
			context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
	}

	/** Checks the client; throws when it is not installed. */
	public boolean a(boolean showDownload) throws e {
		if (!a())
			throw new e("微博客户端未安装");
		return true;
	}

	/** Registers the app with the client. */
	public boolean d() {
		return a();
	}

	/** Does the client take SDK shares. */
	public boolean b() {
		return a();
	}

	/** The client's API level, -1 without a client. */
	public int c() {
		return a() ? CLIENT_API_LEVEL : -1;
	}

	public boolean a(h request) {
		lastRequest = request;
		return a();
	}

	public boolean a(g request) {
		lastRequest = request;
		return a();
	}
}
