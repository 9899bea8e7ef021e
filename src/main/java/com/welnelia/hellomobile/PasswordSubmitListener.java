/*
 * New-password step of ResetPwdActivity. ResetPwdHandler set pendingPhone and pendingToken when
 * the code was sent. So the request carries the number the code actually went to, even if the
 * phone field has changed since.
 */
package com.welnelia.hellomobile;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submit on the new-password step: 6 to 18 characters, typed twice alike, then the reset goes to
 * the server with the number and the code it sent; PasswordHandler takes the reply.
 */
final class PasswordSubmitListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	PasswordSubmitListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String password = activity.passwordInput.getText().toString();
		// Length counts chars: a 5-char or 19-char entry fails, while 6 to 18 pass. The mismatch
		// check runs only after this one.
		if(password.length()<6||password.length()>18)
		{
			new MessageDialog(activity,"密码长度最少要6位，最长18位",false,null,null).show();
		}
		else if(!password.equals(activity.confirmInput.getText().toString()))
		{
			new MessageDialog(activity,"确认密码和新密码不一致，请重新输入",false,null,null).show();
		}
		else
		{
			JSONObject json = new JSONObject();
			try {
				json.put("phoneNumber", activity.pendingPhone);
				json.put("password", password);
				json.put("code", activity.pendingToken);
				new ResetPasswordThread(this, json).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
