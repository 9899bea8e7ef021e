/*
 * Loads activity.url again in the WebView, first resetting loadStartTime as BrowserWebViewClient
 * does before each http load.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class RetryLoadListener
    implements android.view.View.OnClickListener
{
    final BrowserActivity activity;

    RetryLoadListener(BrowserActivity browserActivity)
    {
	activity = browserActivity;
    }
    
    public final void onClick(View v)
    {
	activity.loadStartTime = System.currentTimeMillis();
	activity.webView.loadUrl(activity.url);
    }
}
