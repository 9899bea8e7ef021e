/*
 * Posted to the UI thread by TuyuPageLoadThread to append one parsed entry to AdManager's adapter.
 */
package com.welnelia.hellomobile;

final class AddItemRunnable2 implements Runnable {
	final TuyuPageLoadThread thread;
	final ListEntry item;
	AddItemRunnable2(TuyuPageLoadThread tuyuPageLoadThread, ListEntry listEntry) {
		this.thread = tuyuPageLoadThread;
		this.item = listEntry;
	}

	@Override
	public final void run() {
        this.thread.page.adAdapter.addEntry(item);
	}
}
