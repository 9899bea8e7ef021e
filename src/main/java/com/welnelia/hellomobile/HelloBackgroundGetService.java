/*
 * Alarm-driven receiver that, on each tick, starts HelloUpdateService with the immediately extra
 * set to false.
 */
package com.welnelia.hellomobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HelloBackgroundGetService extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent arg1) {
		System.out.println("HelloBackgroundGetService");
		Intent intent=new Intent(context,HelloUpdateService.class);
		intent.putExtra("immediately", false);
		context.startService(intent);
	}

}
