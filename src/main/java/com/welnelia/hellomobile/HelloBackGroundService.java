/*
 * Started service that sets up the background schedule. It registers one receiver for connectivity
 * and Wi-Fi state broadcasts, then arms two repeating wakeup alarms that send broadcasts to
 * HelloBackgroundGetService and RemoveFileService. onDestroy releases the receiver that
 * onStartCommand registered.
 */
package com.welnelia.hellomobile;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

public class HelloBackGroundService extends Service{
	NetworkChangeReceiver networkChangeReceiver;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent,int flags,int startId) {
		IntentFilter filter=new IntentFilter();
		
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		// The null check keeps repeated start commands from registering the receiver a second
		// time.
		if(networkChangeReceiver==null){
			networkChangeReceiver=new NetworkChangeReceiver();
			this.registerReceiver(networkChangeReceiver, filter);
		}
		Intent getServiceIntent=new Intent(this,HelloBackgroundGetService.class);
		// Request codes 10 and 11 keep the two PendingIntents distinct. Setting the same one again
		// on a later start replaces its alarm rather than adding a second one.
		PendingIntent getServiceAlarm=PendingIntent.getBroadcast(this, 10, getServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am=(AlarmManager) this.getSystemService(Activity.ALARM_SERVICE);
		// The alarm fires at once, then every 4000 ms of elapsed time, and wakes the device if it
		// is asleep.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 4000, getServiceAlarm);
		
		Intent removeFileIntent=new Intent(this,RemoveFileService.class);
		PendingIntent removeFileAlarm=PendingIntent.getBroadcast(this, 11, removeFileIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 4000, removeFileAlarm);
		
		System.out.println("HelloBackGroundService闹钟设置完成");
		return super.onStartCommand(intent, 0, startId);
	}
	@Override
	public void onDestroy() {
		if(networkChangeReceiver!=null)
			this.unregisterReceiver(networkChangeReceiver);
		super.onDestroy();
	}
}
