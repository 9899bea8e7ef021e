// Stand-in for the WeChat open SDK (factory). The IWXAPI it gives asks the PackageManager whether
// com.tencent.mm is installed and records the last request in lastReq (a test reads it); nothing
// reaches a WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	/** The last request sent, or null. */
	public static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return installed(context);
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				return installed(context);
			}
		};
	}

	static boolean installed(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
