/*
 * Performs the two-step login off the UI thread and reports the result to LoginActivity's handler.
 * It first posts the payload to user_login_check. A reply containing "false" is sent as code 2. A
 * reply containing "true" triggers a post to user_login, and a "SUCCESS" reply from that post
 * becomes code 3. Every other outcome becomes code 1, carrying either the reply or the
 * internet_problem text.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

final class LoginThread extends Thread {
	final LoginActivity activity;
	final JSONObject payload;
	LoginThread(LoginActivity activity, JSONObject payload) {
		this.activity = activity;
		this.payload = payload;
	}

	public final void run() {
		String string = AdUpdater.postRequest(activity, R.string.user_login_check, payload);
		Message m;
		// "false" is tested before "true", so a reply containing both words is treated as code 2.
		if (string != null && string.indexOf("false") >= 0) {
			m = activity.handler.obtainMessage();
			m.arg1 = 2;
			m.obj = string;
		}
		else {
			if (string != null && string.indexOf("true") >= 0) {
				string = AdUpdater.postRequest(activity, R.string.user_login, payload);
				if (string != null && string.indexOf("SUCCESS") >= 0) {
					m = activity.handler.obtainMessage();
					m.arg1 = 3;
					m.obj = string;
				}
				else {
					m = activity.handler.obtainMessage();
					m.arg1 = 1;
					if (string != null)
						m.obj = string;
					else
						m.obj = activity.getResources().getString(R.string.internet_problem);
				}
				// This branch sends its own message and returns, so the shared send at the end
				// covers only the check-step outcomes.
				m.sendToTarget();
				return;
			}
			m = activity.handler.obtainMessage();
			m.arg1 = 1;
			if (string != null)
				m.obj = string;
			else
				m.obj = activity.getResources().getString(R.string.internet_problem);
		}
		m.sendToTarget();
	}
}
