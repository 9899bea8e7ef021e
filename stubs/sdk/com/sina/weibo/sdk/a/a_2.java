// Stand-in for the Weibo SDK (access token). It really parses uid, access_token and expires_in
// (seconds from now) from the sign-in Bundle; it is valid while the token is non-empty and not
// expired. Nothing here asks a server.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {
	private String uid;
	private String token;
	private long expiresAt;

	public static a_2 a(Bundle values) {
		a_2 t = new a_2();
		t.uid = values.getString("uid");
		t.token = values.getString("access_token");
		Object expiresIn = values.get("expires_in");
		if (expiresIn != null)
			t.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn.toString()) * 1000;
		return t;
	}

	/** Is the token valid. */
	public boolean a() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
	}

	/** Uid. */
	public String b() {
		return uid;
	}

	/** Access token. */
	public String c() {
		return token;
	}

	/** Expiry time in ms. */
	public long d() {
		return expiresAt;
	}
}
