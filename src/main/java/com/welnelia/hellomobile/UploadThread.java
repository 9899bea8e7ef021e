/*
 * Same tag request as RequestThread but tied directly to a LocalImageActivity: puts the stored
 * phone number into the caller's params, requests the loadtags array through AdUpdater, and posts
 * a non-null result to the activity handler with arg1 0.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadThread extends Thread {
	final LocalImageActivity activity;
	final JSONObject params;
	UploadThread(LocalImageActivity activity, JSONObject jsonObject) {
		this.activity = activity;
		this.params = jsonObject;
	}
	
	public final void run() {
		try {
			String phoneNumber = activity.prefs.getString("phoneNumber", null);
			// The caller's params object itself gains the key.
			params.put("phoneNumber",phoneNumber);
			JSONArray result = AdUpdater.requestArray(activity, R.string.loadtags,
					params);
			if ( result != null ) {
				Message m = activity.handler.obtainMessage();
				m.arg1=0;
				m.obj = result;
				m.sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
