/*
 * Handles the Back key for the activity's WebView: on key-down, when there is history, it goes
 * back, stores the new URL in lastUrl and consumes the event.
 */
package com.welnelia.hellomobile;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener
    implements View.OnKeyListener
{
    final BrowserActivity activity;

    BackKeyListener(BrowserActivity browserActivity)
    {
	activity = browserActivity;
    }
    
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
	boolean flag = false;
	if (event.getAction() == KeyEvent.ACTION_DOWN
	    && keyCode == KeyEvent.KEYCODE_BACK
	    && activity.webView.canGoBack())
	{
	    activity.webView.goBack();
	    activity.lastUrl = activity.webView.getUrl();
	    flag = true;
	}
	// False leaves key-up events, other keys and Back with no history to the default handling.
	return flag;
    }
}
