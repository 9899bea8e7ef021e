/*
 * Appends one ListItem, parsed on the loader thread, to the activity's list adapter when run on
 * the UI thread.
 */
package com.welnelia.hellomobile;

final class AddItemRunnable implements Runnable
{
	final ListLoadThread parent;
	final ListItem item;
	AddItemRunnable(ListLoadThread parent, ListItem item) {
		this.parent=parent;
		this.item=item;
	}
	@Override
	public final void run() {
		parent.activity.adapter.addItem(item);
	}
}
