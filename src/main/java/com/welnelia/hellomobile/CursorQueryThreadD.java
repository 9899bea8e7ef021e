/*
 * Thread that calls AdManager.loadAd with the cursor and callback its creator passed in, keeping
 * the load off the caller's thread.
 */
package com.welnelia.hellomobile;

import android.database.Cursor;

final class CursorQueryThreadD extends Thread {
	final AdManager page;
	final Cursor cursor;
	final Callback callback;
	CursorQueryThreadD(AdManager adManager, Cursor cursorObj, Callback callBack) {
		this.page = adManager;
		this.cursor = cursorObj;
		this.callback = callBack;
	}

	@Override
	public final void run() {
		this.page.loadAd(this.page.context, cursor, callback);
	}

}
