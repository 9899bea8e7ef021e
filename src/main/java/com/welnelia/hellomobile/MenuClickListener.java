/*
 * Shows the activity's share helper when the menu control is clicked.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class MenuClickListener
	implements android.view.View.OnClickListener
{
	final BrowserActivity activity;

	MenuClickListener(BrowserActivity browserActivity)
	{
		activity = browserActivity;
	}

	public final void onClick(View v)
	{
		activity.shareHelper.show();
	}
}
