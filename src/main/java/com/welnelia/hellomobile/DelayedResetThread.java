/*
 * Waits one second on a background thread, then posts a HIDDENTIME message with arg2 set to -2 to
 * Lock2Activity's static handler; LockTouchListener starts it on every touch release.
 */
package com.welnelia.hellomobile;

import android.os.Message;

final class DelayedResetThread extends Thread{
	final LockTouchListener owner;
	DelayedResetThread(LockTouchListener owner){
		this.owner=owner;
	}
	@Override
	public final void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message msg=Lock2Activity.handler.obtainMessage();
		msg.arg1=Lock2Activity.HIDDENTIME;
		msg.arg2=-2;
		msg.sendToTarget();		
	}
}
