/*
 * Background request for tag data: adds the saved phone number to the params, calls
 * AdUpdater.requestArray with the loadtags resource, and posts a non-null result to the activity
 * handler with arg1 0, the case ResultHandler uses to open TagActivity.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RequestThread extends Thread {
	final FinishClickListener2 listener;
	final JSONObject params;
	RequestThread(FinishClickListener2 finishClickListener2, JSONObject params) {
		this.listener = finishClickListener2;
		this.params = params;
	}
	
	public final void run() {
		try {
			// A missing preference yields null, and JSONObject.put with a null value removes the
			// key instead of storing it.
			String phoneNumber = listener.activity.prefs.getString("phoneNumber", null);
			params.put("phoneNumber",phoneNumber);
			JSONArray result = AdUpdater.requestArray(listener.activity, R.string.loadtags,
					params);
			// A null result sends nothing, so the UI gets no message in that case.
			if ( result != null ) {
				Message m = listener.activity.handler.obtainMessage();
				m.arg1=0;
				m.obj = result;
				m.sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
