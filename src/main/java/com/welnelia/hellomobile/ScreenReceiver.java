/*
 * Reacts to screen broadcasts for LocketService. On screen off, if the openlock preference is on,
 * it asks the service to lock and starts LockDelayThread to message Lock2Activity half a second
 * later. Any other action runs Lock2Activity's scrollAnimation when an instance exists, retrying
 * once after 100 ms if the first call throws.
 */
package com.welnelia.hellomobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

final class ScreenReceiver extends BroadcastReceiver {
	final LocketService service;
	
	ScreenReceiver(LocketService service) {
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			SharedPreferences sp = context.getSharedPreferences("hello",Context.MODE_PRIVATE);
			if (sp.getBoolean("openlock", false)) {
				service.lockIfNeeded(context);
				LockDelayThread lockDelayThread = new LockDelayThread(this);
				lockDelayThread.start();
			}
		}
		else {
    		if (Lock2Activity.instance != null) {
   			 	try {
					Lock2Activity.instance.scrollAnimation();
				} catch (Exception e) {
					try {
						// The short pause gives Lock2Activity a moment before the single retry; a
						// second failure is only logged.
						Thread.sleep(100);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					try {
						Lock2Activity.instance.scrollAnimation();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
    		}
		}
	}
}
