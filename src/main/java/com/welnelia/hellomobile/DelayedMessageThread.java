/*
 * Waits 100 ms on a background thread, then sends a message with arg1 13 to AdManager.uiHandler.
 * An interrupt only cuts the wait short; the message is still sent.
 */
package com.welnelia.hellomobile;

import android.os.Message;

final class DelayedMessageThread extends Thread {
	final AdManager page;
	DelayedMessageThread(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(100L);
		} catch (InterruptedException exe) {
            exe.printStackTrace();
		}
		Message msg = AdManager.uiHandler.obtainMessage();
        msg.arg1 = 13;
		msg.sendToTarget();
	}
}
