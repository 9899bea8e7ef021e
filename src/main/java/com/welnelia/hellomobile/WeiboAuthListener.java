/*
 * Auth callback for the Weibo SDK, bound to one owner through its constructor: a BrowserActivity,
 * a Lock2Activity or an AdManager. When a(Bundle) builds a token from the bundle and the token's
 * a() check passes, the values of b(), c() and d() are committed as uid, access_token and
 * expires_in in the owner's hello preferences. Afterwards a lock or browser owner starts its
 * share.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public final class WeiboAuthListener implements com.sina.weibo.sdk.a.d {

	private BrowserActivity browser;
	private Lock2Activity lockActivity;
	private com.sina.weibo.sdk.a.a_2 accessToken;
	private AdManager host;
	
	public WeiboAuthListener(BrowserActivity browserActivity) {
		this.browser = browserActivity;
	}
	
	public WeiboAuthListener(Lock2Activity lockActivity) {
		this.lockActivity = lockActivity;
	}
	
	public WeiboAuthListener(AdManager adManager) {
		this.host = adManager;
	}

	/**
	 * Empty: nothing is stored or shared.
	 */
	@Override
	public void a() {
	}

	@Override
	public void a(Bundle values) {
		// Kept in a field, replacing any token from an earlier call.
		accessToken = com.sina.weibo.sdk.a.a_2.a(values);
		if (accessToken.a()) {
			SharedPreferences pref = null;
			// The lock owner is checked first, then browser, then AdManager; with no owner set the
			// method returns before saving and before sharing.
			if ( lockActivity != null)
				pref = lockActivity.getSharedPreferences("hello",
					Context.MODE_APPEND);
			else if ( browser != null)
				pref = browser.getSharedPreferences("hello",
							Context.MODE_APPEND);
			else if ( host != null)
				pref = host.context.getSharedPreferences("hello",
						Context.MODE_APPEND);
			else return;
			
			// commit writes synchronously, so the values are stored before the share call starts.
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("uid", accessToken.b());
			editor.putString("access_token", accessToken.c());
			editor.putLong("expires_in", accessToken.d());
			editor.commit();
		}
		// Sharing runs even when the token is not valid. The AdManager owner only saves and
		// never shares.
		if ( lockActivity != null)
			lockActivity.share2weibo();
		else if ( browser != null)
			browser.shareToWeibo();
	}

	@Override
	public void a(com.sina.weibo.sdk.b.c exception) {
	}

}
