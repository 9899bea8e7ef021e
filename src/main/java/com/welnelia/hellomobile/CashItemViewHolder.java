/*
 * Holds a list row's three text views so CashListAdapter can reuse a recycled row without looking
 * them up again.
 */
package com.welnelia.hellomobile;

import android.widget.TextView;

public final class CashItemViewHolder
{
	final CashListActivity activity;

	public CashItemViewHolder(CashListActivity cashListActivity)
	{
		activity = cashListActivity;
	}

	public TextView titleView;
	public TextView valueView;
	public TextView stateView;
}
