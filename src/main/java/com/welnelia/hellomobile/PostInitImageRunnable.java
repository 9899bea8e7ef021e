/*
 * Calls AdManager.showAd with the callback given at construction, after logging postInitImage to
 * standard output.
 */
package com.welnelia.hellomobile;

import android.content.Context;

final class PostInitImageRunnable implements Runnable {
	final AdManager page;
	final Context context;
	final Callback callback;

	PostInitImageRunnable(AdManager adManager, Context context, Callback callback) {
		this.page = adManager;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void run() {
		System.out.println("postInitImage");
        this.page.showAd(this.callback);
	}
}
