package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

/**
 * Posts the password update off the UI thread and reports the outcome to the activity's handler.
 */
final class PasswordUpdateThread extends Thread {
	final BindPasswordNextClickListener owner;
	final JSONObject requestJson;
	
	PasswordUpdateThread(BindPasswordNextClickListener owner,JSONObject requestJson) {
		super();
		this.owner = owner;
		this.requestJson = requestJson;
	}

	@Override
	public final void run() {
		String response = AdUpdater.postRequest(owner.activity, R.string.updateurl,requestJson);
		// A response containing the literal counts as success (arg1 4). Anything else sends arg1 3
		// with the raw response in obj (null: no connection).
		if(response!=null&&response.indexOf("成功")>=0)
		{
			Message m = owner.activity.handler.obtainMessage();
			m.arg1 = 4;
			m.sendToTarget();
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
