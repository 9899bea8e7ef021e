/*
 * Shared by PhoneNextListener and ResendClickListener. The message goes to whichever handler the
 * activity holds at send time, so ResetPwdHandler or CodeHandler takes it.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

/**
 * Asks the server to send a code and reports to the step's handler: arg1 1 with the code of a
 * "SUCCESS_<code>" reply, else arg1 2 with the reply (null: no connection).
 */
final class ResetCodeThread extends Thread {
	final ResetPwdActivity activity;
	final JSONObject requestJson;

	ResetCodeThread(ResetPwdActivity activity, JSONObject requestJson) {
		this.activity = activity;
		this.requestJson = requestJson;
	}

	@Override
	public final void run() {
		String response = AdUpdater.postRequest(activity, R.string.sendValidateCodeurl, requestJson);
		Message m = activity.handler.obtainMessage();
		if(response != null && response.startsWith("SUCCESS_"))
		{
			m.arg1 = 1;
			// The second piece of the split is kept: "SUCCESS_4821" gives "4821".
			m.obj = response.split("_")[1];
		}
		else
		{
			m.arg1 = 2;
			m.obj = response;
		}
		m.sendToTarget();
	}
}
