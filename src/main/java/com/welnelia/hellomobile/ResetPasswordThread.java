/*
 * Runs for PasswordSubmitListener off the UI thread and always sends one message, which the
 * activity's handler turns into a dialog.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

/**
 * Posts the password reset and reports to the activity's handler: arg1 4 when the reply contains
 * "成功", else arg1 3 with the reply (null: no connection).
 */
final class ResetPasswordThread extends Thread {
	final PasswordSubmitListener owner;
	final JSONObject requestJson;

	ResetPasswordThread(PasswordSubmitListener owner, JSONObject requestJson) {
		this.owner = owner;
		this.requestJson = requestJson;
	}

	@Override
	public final void run() {
		String response = AdUpdater.postRequest(owner.activity, R.string.resetpasswordurl, requestJson);
		Message m = owner.activity.handler.obtainMessage();
		// The reply is searched anywhere, not just at the start, so any text containing 成功 counts.
		// On success obj stays null, because the success dialog uses fixed text.
		if(response != null && response.indexOf("成功") >= 0)
		{
			m.arg1 = 4;
		}
		else
		{
			m.arg1 = 3;
			m.obj = response;
		}
		m.sendToTarget();
	}
}
