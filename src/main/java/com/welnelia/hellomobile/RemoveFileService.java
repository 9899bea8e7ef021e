package com.welnelia.hellomobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnelia.hellomobile.ad.AdUtils;

public class RemoveFileService extends BroadcastReceiver {

	/**
	 * Failures while removing expired ads are logged and swallowed, never rethrown from the
	 * receiver.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			AdUtils.removeExpiredAds(context);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
