/*
 * Finishes CashListActivity, reached through the handler, when the network error dialog's button
 * is clicked.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class NetworkErrorFinishListener
	implements android.view.View.OnClickListener
{
	final CashListHandler handler;

	NetworkErrorFinishListener(CashListHandler cashListHandler)
	{
		handler = cashListHandler;
	}

	public final void onClick(View v)
	{
		handler.activity.finish();
	}
}
