/*
 * Closes the cash application screen when its cancel control is clicked, submitting nothing.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class CashApplyCancelListener
	implements android.view.View.OnClickListener
{
	final CashApplyActivity activity;

	CashApplyCancelListener(CashApplyActivity cashApplyActivity)
	{
		activity = cashApplyActivity;
	}

	public final void onClick(View v)
	{
		activity.finish();
	}
}
