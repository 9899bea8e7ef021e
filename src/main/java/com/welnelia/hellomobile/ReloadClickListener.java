/*
 * Reloads the current page, setting reloadRequested first so BrowserWebViewClient loads the same
 * URL instead of turning it into going back.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ReloadClickListener
	implements android.view.View.OnClickListener
{
	final BrowserActivity activity;

	ReloadClickListener(BrowserActivity browserActivity)
	{
		activity = browserActivity;
	}

	public final void onClick(View v)
	{
		activity.reloadRequested = true;
		activity.webView.reload();
	}
}
