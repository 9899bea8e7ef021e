// Stand-in for the Umeng update SDK. There is no update server here: update/forceUpdate call the
// stored listener at once with 2 when only-Wi-Fi is set and no Wi-Fi is connected, 3 (time-out)
// when no network is connected, else 1 (no newer version), or with statusForTest when a test has
// set it. The dialog and the notification are real, but no new version is downloaded.
package com.umeng.update;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UmengUpdateAgent {

	/** Set only by tests: the status to report instead (-1: none). */
	public static int statusForTest = -1;

	private static boolean onlyWifi = true;
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean only) {
		onlyWifi = only;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		forceUpdate(context);
	}

	public static void forceUpdate(Context context) {
		if (listener == null)
			return;
		int status = 1;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();
		if (statusForTest >= 0) {
			status = statusForTest;
		} else if (onlyWifi) {
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi == null || !wifi.isConnected())
				status = 2;
		} else if (active == null || !active.isConnected()) {
			status = 3;
		}
		listener.onUpdateReturned(status, status == 0 ? new UpdateResponse() : null);
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("有新版本可以更新。")
				.setPositiveButton("确定", null).show();
	}

	public static void showUpdateNotification(Context context, UpdateResponse response) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("update", "更新", NotificationManager.IMPORTANCE_DEFAULT));
		Notification n = new Notification.Builder(context, "update")
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle("发现新版本").setContentText("有新版本可以更新。").build();
		nm.notify(1, n);
	}
}
