/*
 * Finishes CashApplyActivity, reached through the result handler, when the success dialog's button
 * is clicked.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ResultDismissListener
	implements android.view.View.OnClickListener
{
	final CashApplyResultHandler handler;

	ResultDismissListener(CashApplyResultHandler cashApplyResultHandler)
	{
		handler = cashApplyResultHandler;
	}

	public final void onClick(View v)
	{
		handler.activity.finish();
	}
}
