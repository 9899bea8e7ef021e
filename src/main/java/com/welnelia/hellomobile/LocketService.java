/*
 * Long-running service that registers a screen on/off receiver and a call-state listener and
 * decides whether to show the lock screen. lockIfNeeded either starts Lock2Activity in a new task,
 * or has the live Lock2Activity.instance cancel its sensor animation, drop its sensor listener and
 * load a random image. When destroyed it unregisters both listeners and asks for itself and
 * HelloBackGroundService to be started again.
 */
package com.welnelia.hellomobile;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

public class LocketService extends Service {

	/**
	 * Both listeners receive this service so they can reach it; each is created once per service
	 * instance.
	 */
	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);
	private CallStateListener callStateListener = new CallStateListener(this);
	/**
	 * Guards against registering screenReceiver twice and against unregistering it when it was
	 * never registered.
	 */
	private boolean registered = false;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void onDestroy() {
		super.onDestroy();
		if (registered) {
			this.unregisterReceiver(screenReceiver);
		}
		((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE))
				.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

		// Starting this service right after teardown makes the system create a fresh instance,
		// which registers its listeners anew in onStartCommand.
		LocketService.this.startService(new Intent(LocketService.this, LocketService.class));
		LocketService.this.startService(new Intent(LocketService.this, HelloBackGroundService.class));
	}

	/**
	 * 锁屏的处理
	 */

	boolean callActive = false;
	
	/**
	 * Does nothing unless a phoneNumber is stored. If Lock2Activity is not on top and callActive
	 * is false, it is started. Otherwise an existing instance loads a new random image.
	 */
	public final void lockIfNeeded(Context context) {
		ActivityManager am;
		am = (ActivityManager) LocketService.this
				.getSystemService(Activity.ACTIVITY_SERVICE);
		List<RunningTaskInfo> lt;
		// Only the top task is requested, since its top activity tells whether the lock screen is
		// already showing.
		lt = am.getRunningTasks(1);
		// The list holds only this app's tasks and is empty while none runs.
		String currentActivity = lt.isEmpty() ? "" : lt.get(0).topActivity.getClassName();
		String phoneNumber = context.getSharedPreferences("hello",
				Activity.MODE_PRIVATE).getString("phoneNumber", "");
		// An empty stored phoneNumber, the default, turns the method into a no-op.
		if (!phoneNumber.equals("")) {
			Log.v("Hello", currentActivity);
			if (!currentActivity
					.equals("com.welnelia.hellomobile.Lock2Activity")
					&& !callActive) {
				Intent i = new Intent(context, Lock2Activity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else if (Lock2Activity.instance != null
					&& !Lock2Activity.instance.shareAminPress) {
				// The animation is cancelled and the sensor listener removed before initImage gets
				// a random cursor; while shareAminPress is true this reload is skipped.
				if (Lock2Activity.instance.sensorAnimator != null
						&& Lock2Activity.instance.sensorAnimator
								.isRunning()) { // 如果动画正在进行中
					Lock2Activity.instance.sensorAnimator.cancel();
				}
				Lock2Activity.instance.mManager
						.unregisterListener(Lock2Activity.instance.sensorEventListener);
				Cursor cursor = Lock2Activity.instance
						.randomCursor(getApplicationContext());
				Lock2Activity.instance.initImage(getApplicationContext(),
						cursor, null);
			}
		}
	}

	public int onStartCommand(Intent startIntent, int flag, int startId) {
		IntentFilter mScreenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		mScreenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Priority 1000 asks to be among the first receivers of the screen broadcasts.
		mScreenOnFilter.setPriority(1000);
		// Registered once per service instance and unregistered in onDestroy.
		if (!registered) {
			this.registerReceiver(screenReceiver, mScreenOnFilter);
			registered = true;
		}
		// Listening again with the same listener replaces its registration.
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		telephonyManager
				.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		return super.onStartCommand(startIntent, Service.START_STICKY, startId);
	}

	public void onStart(Intent paramIntent, int paramInt) {
		// Runs on each start, because the superclass onStartCommand called above hands the intent
		// to onStart; it logs that intent.
		System.out.println("LocketService:onStart" + paramIntent);
		SharedPreferences prefs = getSharedPreferences("hello", Context.MODE_PRIVATE);
		prefs.getBoolean("openlock", false);
	}

}
