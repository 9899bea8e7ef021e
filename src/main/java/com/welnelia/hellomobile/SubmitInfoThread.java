/*
 * Runs on its own thread because postRequest waits on the network. The result reaches the UI only
 * as a Message to the activity's handler.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

/**
 * Posts the edited account and reports to the activity's handler: arg1 1 when the reply contains
 * "SUCCESS", else arg1 2 with the reply (null: no connection).
 */
final class SubmitInfoThread extends Thread {
	final SubmitClickListener owner;
	final JSONObject requestJson;

	SubmitInfoThread(SubmitClickListener owner, JSONObject requestJson) {
		this.owner = owner;
		this.requestJson = requestJson;
	}

	@Override
	public final void run() {
		String response = AdUpdater.postRequest(owner.activity, R.string.updateUserurl, requestJson);
		Message m = owner.activity.handler.obtainMessage();
		// A reply counts as success if SUCCESS appears anywhere in it; a null reply takes the
		// failure branch with a null obj.
		if(response != null && response.indexOf("SUCCESS") >= 0)
		{
			m.arg1 = 1;
		}
		else
		{
			m.arg1 = 2;
			m.obj = response;
		}
		// obtainMessage tied the message to that handler, so it is handled on the handler's
		// thread.
		m.sendToTarget();
	}
}
