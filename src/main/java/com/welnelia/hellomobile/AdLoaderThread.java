/*
 * Queries AdManager's ad cursor on a worker thread, then passes it to loadAd with an
 * AdWindowCallback.
 */
package com.welnelia.hellomobile;

final class AdLoaderThread extends Thread {
	final AdManager page;
	AdLoaderThread(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void run() {
        this.page.loadAd(this.page.context, this.page.queryAdCursor(this.page.context), new AdWindowCallback(this));
	}

}
