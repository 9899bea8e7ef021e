/*
 * Worker thread that passes a caller-supplied cursor and callback to AdManager.loadAd, so the load
 * runs off the calling thread.
 */
package com.welnelia.hellomobile;

import android.database.Cursor;

final class CursorQueryThreadB extends Thread {
	final AdManager page;
	final Cursor cursor;
	final Callback callback;
	CursorQueryThreadB(AdManager adManager, Cursor cursorObj, Callback callBack) {
		this.page = adManager;
		this.cursor = cursorObj;
		this.callback = callBack;
	}

	@Override
	public final void run() {
		this.page.loadAd(this.page.context, cursor, callback);
	}

}
