/*
 * Waits one second on its own thread, then posts HideRunnable so messageText is hidden on the UI
 * thread.
 */
package com.welnelia.hellomobile;

final class HideDelayThread extends Thread {
	final AdManager page;

	HideDelayThread(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException ex) {
            ex.printStackTrace();
		}
        this.page.messageText.post(new HideRunnable(this));
	}
}
