/*
 * Waits half a second after the screen turns off. Then, if Lock2Activity has published a handler,
 * it sends that handler a message with arg1 set to 5.
 */
package com.welnelia.hellomobile;

import android.os.Message;
import android.util.Log;

final class LockDelayThread extends Thread {
	final ScreenReceiver receiver;
	
	LockDelayThread(ScreenReceiver receiver) {
		this.receiver = receiver;
	}
	
	public final void run() {
		try {
			// If the sleep is interrupted, the wait ends early and the message is still sent.
			sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (Lock2Activity.handler != null) {
			Log.v("Hello", "log8");
			Message m = Lock2Activity.handler.obtainMessage();
			m.arg1 = 5;
			m.sendToTarget();
		}
	}
}
