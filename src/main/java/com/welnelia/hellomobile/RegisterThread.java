/*
 * Posts the registration payload to user_login off the UI thread and reports to LoginActivity's
 * handler. A reply containing "SUCCESS" is sent as code 3, which stores the account and finishes
 * the screen. Anything else is sent as code 1, carrying either the reply or the internet_problem
 * text.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

final class RegisterThread extends Thread {
	final RegisterClickListener listener;
	final JSONObject payload;
	RegisterThread(RegisterClickListener listener, JSONObject payload) {
		this.listener = listener;
		this.payload = payload;
	}

	public final void run() {
		String string = AdUpdater.postRequest(listener.handler.activity, R.string.user_login, payload);
		Message m;
		if (string != null && string.indexOf("SUCCESS") >= 0) {
			m = listener.handler.activity.handler.obtainMessage();
			m.arg1 = 3;
			m.obj = string;
		}
		else {
			m = listener.handler.activity.handler.obtainMessage();
			m.arg1 = 1;
			if (string != null)
				m.obj = string;
			else
				m.obj = listener.handler.activity.getResources().getString(R.string.internet_problem);
		}
		m.sendToTarget();
	}
}
