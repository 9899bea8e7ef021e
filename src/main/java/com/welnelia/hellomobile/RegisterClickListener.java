/*
 * Sends the register-and-bind request after the user confirms the device-change dialog raised by
 * LoginHandler. It builds a JSON body from the login form's phone number and password, the device
 * id, the model and OS version, the default display size and the ids in the local filelist table.
 * It then posts that body on a RegisterThread, whose result returns to LoginActivity's handler.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.welnelia.hellomobile.ad.AdDatabase;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterClickListener implements android.view.View.OnClickListener {
	final LoginHandler handler;
	
	RegisterClickListener(LoginHandler handler) {
		this.handler = handler;
	}
	
	public final void onClick(View view) {
		JSONObject jsonObject = new JSONObject();
		try {
			TelephonyManager tm = (TelephonyManager) handler.activity.getSystemService(Context.TELEPHONY_SERVICE);
			jsonObject.put("phoneNumber", handler.activity.phoneInput.getText().toString());
			jsonObject.put("password", handler.activity.passwordInput.getText().toString());
			jsonObject.put("imei", tm.getDeviceId());
			jsonObject.put("phoneType", Build.MODEL);
			// android_version joins the model, the SDK level and the release string with commas
			// into three parts.
			jsonObject.put("android_version", Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE);
			WindowManager wm = handler.activity.getWindowManager();
			Display display = wm.getDefaultDisplay();
			int height = display.getHeight();
			int width = display.getWidth();
			jsonObject.put("screenheight", height);
			jsonObject.put("screenwidth", width);
			AdDatabase adDatabase = AdDatabase.getInstance(handler.activity);
			Cursor cursor = adDatabase.query("select * from filelist");
			StringBuffer buffer = new StringBuffer();
			while (cursor.moveToNext()) {
				// Column 0 of each filelist row is appended followed by a comma, and the last
				// comma is removed below. So ids 3 and 7 give "3,7", and an empty table gives an
				// empty string.
				buffer.append(cursor.getInt(0));
				buffer.append(",");
			}
			cursor.close();
			if (buffer.length() > 0)
				buffer.deleteCharAt(buffer.length() - 1);
			jsonObject.put("adidlist", buffer.toString());
		} catch (JSONException e) {
			handler.activity.loginButton.setEnabled(true);
		}
		RegisterThread registerThread = new RegisterThread(this, jsonObject);
		registerThread.start();
	}
}
