/*
 * Service, started on every alarm tick, that checks for app updates through UmengUpdateAgent at
 * most once per calendar day. It records the check time under updatetime in the hello preferences.
 * Every start then launches an UpdateThread with this service and its start id.
 */
package com.welnelia.hellomobile;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.umeng.update.UmengUpdateAgent;

import java.util.Date;

public class HelloUpdateService extends Service {
	boolean immediately = false;
	SharedPreferences prefs;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("HelloUpdateService");
		prefs = this.getSharedPreferences("hello", Context.MODE_PRIVATE);
		if (intent != null) {
			// A null intent leaves immediately false.
			immediately = intent.getBooleanExtra("immediately", false);
		}else {
			immediately = false;
		}
		Long lastTime = prefs.getLong("updatetime", 0);
		Date lastDate = new Date(lastTime);
		Date newDate = new Date();
		// Days are compared by local calendar fields. A check stored at 23:50 and a tick at 00:10
		// the next day differ, so the update runs again after twenty minutes. The default of 0
		// maps to a day long past, so the first run always checks.
		if ((lastDate.getYear() != newDate.getYear()) || lastDate.getMonth() != newDate.getMonth()
				|| lastDate.getDate() != newDate.getDate()) {
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
			UmengUpdateAgent.update(this);
			// The time is saved as soon as the update call is issued, so later ticks on the same
			// day skip the check whatever its result.
			prefs.edit().putLong("updatetime", newDate.getTime()).commit();
		}
		UpdateThread updateThread = new UpdateThread(this, startId);
		updateThread.start();
	}
}
