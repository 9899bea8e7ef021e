/*
 * On any broadcast it receives, starts LocketService and HelloBackGroundService, each only when
 * AdUtils reports that its fully qualified class name is not already running.
 */
package com.welnelia.hellomobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnelia.hellomobile.ad.AdUtils;

public class BootBroadcastReceiver2 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
			System.out.println("BootBroadcastReceiver2" + intent.getAction());
			// Each service is checked on its own, so one already running does not stop the other
			// from being started.
			if(!AdUtils.isServiceRunning(context, "com.welnelia.hellomobile.LocketService")){
				Intent intent1 = new Intent(context, LocketService.class);
				context.startService(intent1);
			}
			if(!AdUtils.isServiceRunning(context, "com.welnelia.hellomobile.HelloBackGroundService")){
				Intent intent2 = new Intent(context, HelloBackGroundService.class);
				context.startService(intent2);
			}
	}

}
