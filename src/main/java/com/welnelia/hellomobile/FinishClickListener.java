/*
 * Finishes the browser activity when the view this listener is attached to is clicked.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class FinishClickListener
	implements android.view.View.OnClickListener
{
	final BrowserActivity activity;

	FinishClickListener(BrowserActivity browserActivity)
	{
		activity = browserActivity;
	}

	public final void onClick(View v)
	{
		activity.finish();
	}
}
