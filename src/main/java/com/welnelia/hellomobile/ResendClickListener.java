/*
 * Resend handler for ResetPwdActivity's code step. It is timed from countdownStart, which
 * ResetPwdHandler and CodeHandler set when a code arrives.
 */
package com.welnelia.hellomobile;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resend on the code step: within a minute of the last code only a wait notice is shown, later a
 * new code is asked for; CodeHandler takes the reply.
 */
final class ResendClickListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	ResendClickListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Example: a tap 30000 ms after the last code shows the notice, while at 60000 ms or later
		// a request goes to pendingPhone.
		if(System.currentTimeMillis() - activity.countdownStart < 60000)
		{
			new MessageDialog(activity,"请在1分钟内等待接收并使用验证码",false,null,null).show();
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("phoneNumber", activity.pendingPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ResetCodeThread(activity, json).start();
	}
}
