/*
 * Turns results posted by LoginThread and RegisterThread into UI changes, keyed by msg.arg1. Code
 * 1 shows an error dialog, re-enables the login button and hides the loading view. Code 3 stores
 * the account fields parsed from the server reply and finishes LoginActivity with RESULT_OK. Code
 * 2 asks whether to move the account to this device; if the user agrees, RegisterClickListener
 * sends the register request.
 */
package com.welnelia.hellomobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {
	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.arg1 == 1) {
			// A reply that contains "null" anywhere is shown as the internet_problem text instead
			// of the raw reply.
			if (msg.obj.toString().indexOf("null") >= 0) {
				MessageDialog messageDialog = new MessageDialog(activity, activity.getResources().getString(R.string.internet_problem), false, null, null);
				messageDialog.show();
			}
			else {
				MessageDialog messageDialog = new MessageDialog(activity, msg.obj.toString(), false, null, null);
				messageDialog.show();
			}
			activity.loginButton.setEnabled(true);
			activity.hideLoading();
		}
		if (msg.arg1 == 3) {
			SharedPreferences sp = activity.getSharedPreferences("hello",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("phoneNumber", activity.phoneInput.getText().toString());
			// The reply is split on underscores. Index 1 must parse as an integer user id and
			// index 2 is the user name; indexes 3 and 4 are optional. For example, "OK_42_bob"
			// stores userid 42 and username bob, with no sex or birthday.
			String[] parts = msg.obj.toString().split("_");
			editor.putInt("userid", Integer.valueOf(parts[1]));
			editor.putString("username", parts[2]);
			if (parts.length > 3) {
				editor.putString("sex", parts[3]);
			}
			if (parts.length > 4) {
				// Only the text before the first hyphen of the fifth part is kept.
				editor.putString("birthday", parts[4].split("-")[0]);
			}
			editor.commit();
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);
			activity.finish();
		}
		if (msg.arg1 == 2) {
			String message;
			// Any "30" in the reply selects the message saying points restart from zero after more
			// than one device change within 30 days.
			if (msg.obj.toString().indexOf("30") >= 0)
				message = "您的手机账号之前被绑定在另一台手机设备，如在这台设备上登录，将完成与这台设备的绑定。\n由于您在30天内超过1次变更绑定的设备，为维护系统安全，本机设备上账户积分从零开始。\n原设备用户将被注销，可以重新使用“免注册试用”。";
			else
				message = "您的手机账号之前被绑定在另一台手机设备，如在这台设备上登录，将完成与这台设备的绑定，账户积分转移到本机设备上。\n原设备用户将被注销，可以重新使用“免注册试用”。";
			// Confirming hands this handler to RegisterClickListener, which reads the phone number
			// and password from its activity.
			MessageDialog messageDialog = new MessageDialog(activity, message, true, new RegisterClickListener(this), new DismissClickListener(this));
			messageDialog.show();
		}
	}
}
