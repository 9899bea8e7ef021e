/*
 * Checks that the phone field holds exactly eleven digits, stores it in phoneNumber and starts
 * ResetCodeThread. pendingPhone changes only once a code is sent, so a failed request leaves the
 * earlier number in use.
 */
package com.welnelia.hellomobile;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Next on the phone step: asks the server to send a code to the typed number. ResetPwdHandler
 * opens the code step when it is sent.
 */
final class PhoneNextListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	PhoneNextListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phone = activity.phoneInput.getText().toString();
		if(!phone.matches("\\d{11}"))
		{
			new MessageDialog(activity,"请输入正确的手机号码",false,null,null).show();
			return;
		}
		activity.phoneNumber = phone;
		JSONObject json = new JSONObject();
		try {
			json.put("phoneNumber", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ResetCodeThread(activity, json).start();
	}
}
