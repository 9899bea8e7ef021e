/*
 * Runs the code request off the UI thread for BindNextClickListener, posting requestJson through
 * AdUpdater.postRequest to the sendValidateCodeurl address. A success sends no message: the code
 * only waits in validateCode until the code page checks it.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

/**
 * Asks the server to send a code. A "SUCCESS_<code>" reply keeps the code in activity.validateCode,
 * which the code page compares with the typed one; anything else goes to the handler as arg1 3
 * with the reply (null: no connection).
 */
final class BindCodeThread extends Thread {
	final BindNextClickListener owner;
	final JSONObject requestJson;

	BindCodeThread(BindNextClickListener owner, JSONObject requestJson) {
		this.owner = owner;
		this.requestJson = requestJson;
	}

	@Override
	public final void run() {
		String response = AdUpdater.postRequest(owner.activity, R.string.sendValidateCodeurl, requestJson);
		if(response != null && response.startsWith("SUCCESS_"))
		{
			// split keeps the second piece only: "SUCCESS_4821" yields "4821".
			owner.activity.validateCode = response.split("_")[1];
		}
		else
		{
			Message m = owner.activity.handler.obtainMessage();
			m.arg1 = 3;
			m.obj = response;
			m.sendToTarget();
		}
	}
}
