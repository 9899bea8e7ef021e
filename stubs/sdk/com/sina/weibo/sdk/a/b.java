// Stand-in for the Weibo SDK (sign-in). There is no Weibo sign-in server here. With the Weibo
// client installed, a(listener) signs in at once: it reports complete with a Bundle of uid,
// access_token and expires_in made for this sign-in. Without the client it reports cancel.
package com.sina.weibo.sdk.a;

import android.content.Context;
import android.os.Bundle;

import java.util.Random;
import java.util.UUID;

public class b {
	private final Context context;
	private final String appKey;

	public b(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.appKey = appKey;
	}

	public void a(d listener) {
		if (!com.sina.weibo.sdk.api.a.n.a(context, appKey).a()) {
			listener.a();
			return;
		}
		Bundle values = new Bundle();
		values.putString("uid", String.valueOf(1000000000L + new Random().nextInt(1000000000)));
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(30 * 24 * 3600));
		listener.a(values);
	}
}
