/*
 * Waits one second off the UI thread, then sends the UI handler a message with arg1 10 and arg2
 * -2; the listener passed in is not kept.
 */
package com.welnelia.hellomobile;

import android.os.Message;

final class ResetTipThread extends Thread {
	ResetTipThread(SlideTouchListener paramSlideTouchListener) {
		super();
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message _mes = AdManager.uiHandler.obtainMessage();
		_mes.arg1 = 10;
		_mes.arg2 = -2;
		_mes.sendToTarget();
	}
}
