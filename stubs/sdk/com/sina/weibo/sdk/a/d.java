// Stand-in for the Weibo SDK (sign-in callback): a() cancel, a(Bundle) complete, a(c) error.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface d {
	void a();

	void a(Bundle values);

	void a(com.sina.weibo.sdk.b.c exception);
}
