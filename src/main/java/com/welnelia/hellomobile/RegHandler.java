/*
 * Handles RegThread's messages on the activity's looper, and every message first hides the loading
 * state. On success all fields go into one editor, and commit writes them synchronously before the
 * screen finishes. The caller can therefore read them as soon as the result arrives.
 */
package com.welnelia.hellomobile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

/**
 * Reply of the registration. arg1 1, "SUCCESS_<userid>_<phoneNumber>_<username>": the account and
 * the chosen sex and birth year go to prefs "hello" and the screen closes with RESULT_OK. arg1 2:
 * the reply or the network text, and the button works again.
 */
final class RegHandler extends Handler {
	final RegActivity activity;

	RegHandler(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		if(msg.arg1 == 1) {
			// The username is the rest of the reply, so it may itself contain "_".
			String[] parts = msg.obj.toString().split("_", 4);
			SharedPreferences.Editor editor = activity.preferences.edit();
			// Example: "SUCCESS_12_p_a_b" splits into SUCCESS, 12, p and a_b, giving userid 12,
			// phoneNumber p and username a_b.
			editor.putInt("userid", Integer.valueOf(parts[1]));
			editor.putString("phoneNumber", parts[2]);
			editor.putString("username", parts[3]);
			// Stores the spinner item's text as shown, not its position.
			editor.putString("sex", activity.sexSpinner.getSelectedItem().toString());
			// The year that buildUserJson sent, without "-01-01", as the other screens store it.
			editor.putString("birthday", activity.birthday);
			editor.commit();
			activity.setResult(Activity.RESULT_OK, activity.launchIntent);
			activity.finish();
		} else if(msg.arg1 == 2) {
			activity.submitButton.setEnabled(true);
			String text = msg.obj != null ? msg.obj.toString() : "连接网络失败，请确认网络状态后再试";
			new MessageDialog(activity, text, false, null, null).show();
		}
	}
}
