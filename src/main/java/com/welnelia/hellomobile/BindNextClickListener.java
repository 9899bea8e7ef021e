/*
 * Starts BindCodeThread on the built request and switches to the code page at once, without
 * waiting for the server's reply.
 */
package com.welnelia.hellomobile;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Next on the bind intro page: asks the server to send a code to the typed number and opens the
 * code page. lastClickTime starts the one-minute wait that the code page's back button keeps.
 */
final class BindNextClickListener implements View.OnClickListener {
	final BindActivity activity;

	BindNextClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString();
		// Requires exactly eleven digits with no spaces or plus sign. A ten- or twelve-digit entry
		// stops here and leaves lastClickTime as it was.
		if(!phone.matches("\\d{11}"))
		{
			new MessageDialog(activity,"请输入正确的手机号码",false,null,null).show();
			return;
		}
		activity.lastClickTime = System.currentTimeMillis();
		JSONObject json = new JSONObject();
		try {
			json.put("phoneNumber", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new BindCodeThread(this, json).start();
		BindActivity.showCodePage(activity);
	}
}
