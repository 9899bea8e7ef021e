/*
 * Runs off the UI thread and sends exactly one message to activity.handler per run, so RegHandler
 * either finishes the screen or re-enables the button.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

/**
 * Posts the registration and reports to the activity's handler: arg1 1 with a "SUCCESS_..."
 * reply, else arg1 2 with the reply (null: no connection).
 */
final class RegThread extends Thread {
	final RegNextListener owner;
	final JSONObject requestJson;

	RegThread(RegNextListener owner, JSONObject requestJson) {
		this.owner = owner;
		this.requestJson = requestJson;
	}

	@Override
	public final void run() {
		String response = AdUpdater.postRequest(owner.activity, R.string.regurl, requestJson);
		Message m = owner.activity.handler.obtainMessage();
		// A reply that does not start with SUCCESS_, such as an error text, takes arg1 2 and is
		// shown as it is.
		m.arg1 = response != null && response.startsWith("SUCCESS_") ? 1 : 2;
		m.obj = response;
		m.sendToTarget();
	}
}
