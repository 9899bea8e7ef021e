/*
 * Closes the used-points list screen by finishing CashListActivity when its close control is
 * clicked.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class CashListCloseListener
	implements android.view.View.OnClickListener
{
	final CashListActivity activity;

	CashListCloseListener(CashListActivity cashListActivity)
	{
		activity = cashListActivity;
	}

	public final void onClick(View v)
	{
		activity.finish();
	}
}
