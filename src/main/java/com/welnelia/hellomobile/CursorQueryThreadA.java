/*
 * Runs AdManager.loadAd on a worker thread, using a cursor and callback supplied by the caller
 * instead of querying one itself.
 */
package com.welnelia.hellomobile;

import android.database.Cursor;

final class CursorQueryThreadA extends Thread {
	final AdManager page;
	final Cursor cursor;
	final Callback callback;
	CursorQueryThreadA(AdManager adManager, Cursor cursorObj, Callback callBack) {
		this.page = adManager;
		this.cursor = cursorObj;
		this.callback = callBack;
	}

	@Override
	public final void run() {
		this.page.loadAd(this.page.context, cursor, callback);
	}
}
