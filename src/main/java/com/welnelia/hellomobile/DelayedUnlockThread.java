/*
 * Waits one second, then posts a HIDDENTIME message with arg2 unset to Lock2Activity's static
 * handler; LockTouchListener starts it on release only when the activity's showtime is false.
 */
package com.welnelia.hellomobile;

import android.os.Message;

final class DelayedUnlockThread extends Thread{
	final LockTouchListener owner;
	DelayedUnlockThread(LockTouchListener owner){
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
		msg.sendToTarget();		
	}
}
