/*
 * Next button on BindActivity's password page. It checks the length first, then that both fields
 * match. Only then does it build a request with the stored old number, the typed number and the
 * password, and hand it to PasswordUpdateThread.
 */
package com.welnelia.hellomobile;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class BindPasswordNextClickListener implements View.OnClickListener {
	final BindActivity activity;
	
	BindPasswordNextClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Accepts 6 to 18 characters inclusive; 5 or 19 characters show the length message.
		if(activity.passwordEdit.getText().length()<6||activity.passwordEdit.getText().length()>18)
		{
			new MessageDialog(activity,"密码长度最少要6位，最长18位",false,null,null).show();
		}
		else if(!activity.passwordEdit.getText().toString().equals(activity.confirmEdit.getText().toString()))
		{
			new MessageDialog(activity,"确认密码和新密码不一致，请重新输入",false,null,null).show();
		}
		else
		{
			JSONObject json = new JSONObject();
			try {
				// The old number is the phoneNumber saved in prefs, or an empty string when none
				// was saved.
				json.put("oldPhoneNumber", activity.prefs.getString("phoneNumber", ""));
				json.put("phoneNumber", activity.phoneEdit.getText());
				// The password comes from confirmEdit, which the check above has made equal to
				// passwordEdit.
				json.put("password", activity.confirmEdit.getText());
				// The request runs on its own thread and the result comes back through
				// activity.handler.
				new PasswordUpdateThread(this,json).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
}
