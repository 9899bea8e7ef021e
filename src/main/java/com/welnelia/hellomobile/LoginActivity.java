/*
 * Login screen that puts the typed phone number and password, device details (device id, model,
 * SDK and release, screen size) and the ids already in the filelist table into one JSON object,
 * then hands it to LoginThread. A LoginHandler is kept in handler from onCreate on. Closing
 * returns RESULT_CANCELED with the launching intent, and the reset link opens ResetPwdActivity.
 */
package com.welnelia.hellomobile;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.StatusBarStyler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends SuperActivity implements View.OnClickListener {

	EditText phoneInput;
	EditText passwordInput;
	ImageView loginButton;

	/**
	 * The intent that launched this screen, reused as the data of the cancel result.
	 */
	Intent resultIntent;
	Handler handler;

	ImageView closeButton;
	TextView resetPwdLink;

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			setResult(RESULT_CANCELED, resultIntent);
			finish();
		}
		if (v == loginButton) {
			// Disabling the button keeps a second tap from starting another LoginThread; in this
			// method it is re-enabled only when building the JSON throws, and the thread is
			// started either way with the fields put so far.
			loginButton.setEnabled(false);
			JSONObject object = new JSONObject();
			try {
				TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
				object.put("phoneNumber", phoneInput.getText().toString());
				object.put("password", passwordInput.getText().toString());
				// 这里获取IMEI
				object.put("imei", telephonyManager.getDeviceId());
				// 这里获取android设备型号
				object.put("phoneType", Build.MODEL);
				// Joins model, SDK string and release with commas, in the form
				// "model,SDK,release".
				object.put("android_version", "" + Build.MODEL+","+Build.VERSION.SDK+","+Build.VERSION.RELEASE);

				Display display = getWindowManager().getDefaultDisplay();// 获取设备的分辨率

				int screenheight = display.getHeight();
				int screenwidth = display.getWidth();
				object.put("screenheight", screenheight);
				object.put("screenwidth", screenwidth);

				AdDatabase db = AdDatabase.getInstance(this);

				// 收集数据库中已有的广告id
				Cursor cursor = db.query("select * from filelist");

				StringBuffer sb = new StringBuffer();
				while (cursor.moveToNext()) {
					// Column 0 of each row is taken as the id. Example: rows with ids 5, -2 and 7
					// build "5,-2,7,", and the trailing comma is then removed to give "5,-2,7"; an
					// empty table gives "".
					int adid = cursor.getInt(0);
					sb.append(adid);
					sb.append(",");
				}
				cursor.close();
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				object.put("adidlist", sb.toString());
			} catch (JSONException e) {
				loginButton.setEnabled(true);
			}
			new LoginThread(this, object).start();
		}
		if (v == resetPwdLink) {
			// 重设密码界面
			Intent intent = new Intent();
			intent.setClass(this, ResetPwdActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginlayout);
		StatusBarStyler.apply(getWindow().getDecorView());
		phoneInput = (EditText) findViewById(R.id.phoneInput);
		passwordInput = (EditText) findViewById(R.id.passwordInput);
		loginButton = (ImageView) findViewById(R.id.loginButton);
		closeButton = (ImageView) findViewById(R.id.backButton);
		resetPwdLink = (TextView) findViewById(R.id.resetPwdLink);
		String htmlString = getResources().getString(R.string.login_getpassword_before_html);
		resetPwdLink.setText(Html.fromHtml(htmlString));
		loginButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		resetPwdLink.setOnClickListener(this);
		resultIntent = getIntent();
		handler = new LoginHandler(this);
	}
}
