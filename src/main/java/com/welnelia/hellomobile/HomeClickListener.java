/*
 * Home click handler for BrowserActivity. loadStartTime is reset before loadUrl, so the timer
 * counts from this request rather than from an earlier page.
 */
package com.welnelia.hellomobile;

import android.view.View;

/**
 * Home button of the browser: loads the start url again and restarts the load timer.
 */
final class HomeClickListener implements View.OnClickListener {
	final BrowserActivity activity;

	HomeClickListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadStartTime = System.currentTimeMillis();
		activity.webView.loadUrl(activity.url);
	}
}
