/*
 * Broadcast receiver that checks the Wi-Fi state on each broadcast. When Wi-Fi is connected, it
 * starts HelloUpdateService with the immediately extra set to true and records 2 in lastStatus.
 * Any other state records -1. lastStatus only appears in a log line.
 */
package com.welnelia.hellomobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 处理网络状态变化提醒
 * 
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private static int lastStatus = 2;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.d("Monitor_NetworkChangeReceiver", "");
		Log.d("Monitor_NetworkChangeReceiver", "网络状态改变,进入onReceive方法");
		ConnectivityManager cmr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifiState = null;
        try{
            // A device without Wi-Fi can make this lookup fail; the exception leaves wifiState
            // null, which counts as not connected.
            NetworkInfo wifiInfo = cmr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifiState = wifiInfo.getState();
        }catch(Exception e){
            Log.d("Monitor_NetworkChangeReceiver","测试机没有WIFI模块");
        }

		int status = -1;
		if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
			status = 2;
			System.out.println("mStatus=" + lastStatus + "改变后的网络为WIFI");
			Intent hellowupdateIntent = new Intent(context,
					HelloUpdateService.class);
			hellowupdateIntent.putExtra("immediately", true);
			context.startService(hellowupdateIntent);
		}
		lastStatus = status;
	}
}
