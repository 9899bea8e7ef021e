/*
 * Registration form for a nickname, a sex and a birthday, with a saved birthday taken from the
 * "hello" preferences. onCreate fills the sex spinner from a string array, whose first entry acts
 * as the unset placeholder that AccountItemSelectedListener shows in gray. It also wires the back,
 * help, birthday and next listeners and creates a RegHandler. buildUserJson checks the form and
 * turns it into a JSON object that also carries device and screen details.
 */
package com.welnelia.hellomobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.StatusBarStyler;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class RegActivity extends SuperActivity {
	ImageView backButton;

	ImageView submitButton;
	TextView nicknameView;
	Spinner sexSpinner;
	TextView birthdayView;
	ImageView helpButton;
	Intent launchIntent;
	SharedPreferences preferences;
	String birthday;

	Handler handler;

	/**
	 * Returns null after showing a MessageDialog when a check fails, so callers must test for
	 * null. The checks run in order: empty nickname, spinner still on the array's first entry,
	 * then birthday equal to that same first entry. Only the first failing check shows its
	 * message.
	 */
	public final JSONObject buildUserJson() throws JSONException {

		this.birthday = this.birthdayView.getText().toString();
		// The two bucket labels become plain years, so the stored birthday later reads
		// "1969-01-01" or "2000-01-01". Any other text, such as a year string, passes through
		// unchanged.
		if (this.birthday.equals("70前")) {
			this.birthday = "1969";
		} else if (this.birthday.equals("00后")) {
			this.birthday = "2000";
		}

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		JSONObject result = new JSONObject();
		if (this.nicknameView.getText().toString().equals("")) {
			new MessageDialog(this, "请输入您的昵称", false, null, null)
					.show();
			return null;
		} else if (this.sexSpinner.getSelectedItem().toString()
				.equals(getResources().getStringArray(2131230720)[0])) {
			new MessageDialog(this, getResources().getString(
					2131165278), false, null, null)
					.show();
			return null;
		} else if (this.birthday.equals(getResources().getStringArray(2131230720)[0])) {
			new MessageDialog(this, getResources().getString(
					2131165280), false, null, null).show();
			return null;
		}
		result.put("username", this.nicknameView.getText().toString());
		result.put("sex", this.sexSpinner.getSelectedItem().toString());
		result.put("phoneType", Build.MODEL);
		// Joins model, SDK level and release with commas. Example: model "X", SDK 19 and release
		// "4.4" give "X,19,4.4".
		result.put("android_version", Build.MODEL + "," + Build.VERSION.SDK_INT
				+ "," + Build.VERSION.RELEASE);
		result.put("imei", tm.getDeviceId());
		result.put("titleheight", AdUpdater.getStatusBarHeight(this));
		// Only a year is stored, so January 1 is appended to form a full date.
		result.put("birthday", this.birthday + "-01-01");
		Display dm = getWindowManager().getDefaultDisplay();
		int height = dm.getHeight();
		int width = dm.getWidth();
		result.put("screenheight", height);
		result.put("screenwidth", width);
		return result;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903077);
		preferences = getSharedPreferences("hello", Context.MODE_PRIVATE);
		StatusBarStyler.apply(getWindow().getDecorView());
		launchIntent = getIntent();
		backButton = (ImageView) findViewById(R.id.reg_title_back);
		submitButton = (ImageView) findViewById(R.id.reg_next_button);
		backButton.setOnClickListener(new RegBackListener(this));
		nicknameView = (TextView) findViewById(R.id.reg_nickname_input);
		sexSpinner = (Spinner) findViewById(R.id.reg_sex_input);
		birthdayView = (TextView) findViewById(R.id.reg_birthday_input);
		helpButton = (ImageView) findViewById(R.id.reg_help_image);
		helpButton.setOnClickListener(new RegHelpListener(this));
		// The spinner's entries come from the same array whose first entry buildUserJson treats as
		// "nothing chosen".
		ArrayAdapter<String> as = new ArrayAdapter<String>(this,
				2130903083, this.getResources().getStringArray(
						2131230720));
		sexSpinner.setAdapter(as);
		// The listener grays the text while the placeholder at position 0 is selected.
		this.sexSpinner.setOnItemSelectedListener(new AccountItemSelectedListener(this));
		// A saved birthday is put in the view and shown in black. The unset placeholder is light
		// gray. buildUserJson later reads the value back from the view, not this field.
		this.birthday = preferences.getString("birthday", "点击选择");
		if(birthday.equals("点击选择")){
			birthdayView.setTextColor(Color.LTGRAY);
		}else{
			birthdayView.setText(birthday);
			birthdayView.setTextColor(Color.BLACK);
		}
		this.birthdayView.setOnClickListener(new BirthdayClickListener(this));

		String[] years = new String[70];
		years[0] = this.getResources().getStringArray(2131230720)[0];
		for (int i = 1; i < 70; i++) {
			int year = (new Date()).getYear() + 1900 - i;
			years[i] = "" + year;
		}
		this.submitButton.setOnClickListener(new RegNextListener(this));
		// The handler field stays null until this final step of onCreate.
		this.handler = new RegHandler(this);
	}
}
