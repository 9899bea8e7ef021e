/*
 * Tells the list adapter that its data changed; it is posted after each loaded page.
 */
package com.welnelia.hellomobile;

final class NotifyDataRunnable implements Runnable
{
	final ListLoadThread parent;
	NotifyDataRunnable(ListLoadThread parent) {
		this.parent=parent;
	}
	@Override
	public final void run() {
		parent.activity.adapter.notifyDataSetChanged();
	}
}
