/*
 * Sleeps one second, then sends the UI handler a message with arg1 10 and arg2 left unset; the
 * listener passed in is not kept.
 */
package com.welnelia.hellomobile;

import android.os.Message;

final class ShowTipThread extends Thread {
	ShowTipThread(SlideTouchListener paramSlideTouchListener) {
		super();
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(1000L);
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
		Message _mes = AdManager.uiHandler.obtainMessage();
		_mes.arg1 = 10;
		_mes.sendToTarget();
	}
}
