/*
 * Handles battery broadcasts that carry the plug state. Each constructor sets exactly one of
 * activity and page, and onReceive returns at once when built for an AdManager.
 */
package com.welnelia.hellomobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

/**
 * On the lock screen, shows the charge view while the phone is plugged in; LockMessageHandler
 * reads it to keep or hide the power layout. The overlay's layouts have no battery views, so for
 * AdManager it does nothing.
 */
final class BatteryReceiver extends BroadcastReceiver {
	final Lock2Activity activity;
	final AdManager page;

	BatteryReceiver(Lock2Activity activity) {
		this.activity = activity;
		this.page = null;
	}

	BatteryReceiver(AdManager page) {
		this.activity = null;
		this.page = page;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity == null) {
			return;
		}
		// EXTRA_PLUGGED is 0 on battery and a nonzero source value when plugged in. A missing
		// extra also counts as 0 and hides the charge view.
		if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
			activity.findViewById(R.id.charge).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.charge).setVisibility(View.GONE);
		}
	}
}
