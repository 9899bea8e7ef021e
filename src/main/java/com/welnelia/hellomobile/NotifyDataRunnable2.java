/*
 * Refreshes the adapter after TuyuPageLoadThread posts a page; post order makes it run after that
 * page's entries.
 */
package com.welnelia.hellomobile;

final class NotifyDataRunnable2 implements Runnable {
	final TuyuPageLoadThread thread;

	NotifyDataRunnable2(TuyuPageLoadThread tuyuPageLoadThread) {
		this.thread = tuyuPageLoadThread;
	}

	@Override
	public final void run() {
        this.thread.page.adAdapter.notifyDataSetChanged();
	}
}
