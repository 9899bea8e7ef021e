/*
 * Forwards any broadcast, whatever its intent holds, to AdManager's static uiHandler as a message
 * with arg1 set to 2.
 */
package com.welnelia.hellomobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class MessageBroadcastReceiver extends BroadcastReceiver {
	final AdManager page;
	MessageBroadcastReceiver(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Message msg = AdManager.uiHandler.obtainMessage();
        msg.arg1 = 2;
		msg.sendToTarget();
	}
}
