/*
 * Shows and submits the user's account profile: nickname, sex and birth year. onCreate loads saved
 * values from the "hello" preferences into the views and attaches listeners, and buildAccountJson
 * later reads the views back, validates them and packs them into one JSON object with phone,
 * device and screen details. The birthday field links the two. onCreate turns a stored year ending
 * in 2000 or 1969 into a label, and buildAccountJson turns that label back into the year.
 */
package com.welnelia.hellomobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AccountActivity extends SuperActivity{

	ImageView backButton;
	ImageView submitButton;
	TextView nicknameView;
	Spinner sexSpinner;
	TextView birthdayView;
	Handler handler;
	SharedPreferences prefs;
	
	/**
	 * Birth year text, which buildAccountJson rewrites from the label shown in birthdayView.
	 */
	String birthday;
	
	Intent resultIntent;
	
	/**
	 * Builds the account data to submit, or returns null after showing a hint when the input is incomplete.
	 */
	public final JSONObject buildAccountJson() throws JSONException{
		JSONObject result = null;
		// Labels map back to years: "70前" becomes "1969" and "00后" becomes "2000", the reverse of
		// onCreate's mapping; any other text passes through unchanged.
		birthday = birthdayView.getText().toString();
		if(birthday.equals("70前")){
			birthday = "1969";
		}else if(birthday.equals("00后")){
			birthday = "2000";
		}
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		JSONObject json = new JSONObject();
		// The checks run in order and only the first failing one shows a dialog; in every failing
		// case result stays null, so callers must test for null before submitting.
		if(nicknameView.getText().toString().equals("")){
			MessageDialog dialog = new MessageDialog(AccountActivity.this, "请输入您的昵称", false, null, null);
			dialog.show();
		}else if(sexSpinner.getSelectedItem().toString().equals(getResources().getStringArray(R.array.sexlist)[0])){
			MessageDialog dialog = new MessageDialog(AccountActivity.this, getResources().getString(R.string.account_tip1), false, null, null);
			dialog.show();
		}else if(birthday.equals(getResources().getStringArray(R.array.sexlist)[0])){
			MessageDialog dialog = new MessageDialog(AccountActivity.this, getResources().getString(R.string.account_tip2), false, null, null);
			dialog.show();
		}else{
        	// The phone number comes from preferences, or an empty string when none is stored.
        	json.put("phoneNumber", prefs.getString("phoneNumber", ""));
        	json.put("username", nicknameView.getText().toString());
        	json.put("sex", sexSpinner.getSelectedItem().toString());
        	json.put("phoneType", android.os.Build.MODEL);
        	json.put("android_version", android.os.Build.MODEL + "," + android.os.Build.VERSION.SDK + "," + android.os.Build.VERSION.RELEASE);
        	json.put("imei", tm.getDeviceId());
        	json.put("titleheight", AdUpdater.getStatusBarHeight(AccountActivity.this));
        	// Only a year is kept, so for example "1969" is sent as "1969-01-01".
        	json.put("birthday", birthday + "-01-01");
        	// Screen size is read in pixels from the default display.
        	Display display = AccountActivity.this.getWindowManager().getDefaultDisplay();
    		int screenHeight = display.getHeight();
    		int screenWidth = display.getWidth();
        	json.put("screenheight", screenHeight);
        	json.put("screenwidth", screenWidth);
        	result = json;
		}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		StatusBarStyler.apply(getWindow().getDecorView());
		
		resultIntent = getIntent();
		prefs = this.getSharedPreferences("hello", Context.MODE_PRIVATE);
		
		backButton = (ImageView)findViewById(R.id.back);
		submitButton = (ImageView)findViewById(R.id.account_adjust_submit);
		
		AccountClickListener2 accountClickListener2 = new AccountClickListener2(this);
		backButton.setOnClickListener(accountClickListener2);
		
		nicknameView = (TextView)findViewById(R.id.nickname_edit);
		nicknameView.setText(prefs.getString("username", ""));
		sexSpinner = (Spinner)findViewById(R.id.profession_spinner);
		birthdayView = (TextView)findViewById(R.id.birthday_holder);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.sexlist));
		sexSpinner.setAdapter(arrayAdapter);
		// Any stored sex other than "男", including none at all, preselects entry 2.
		if(prefs.getString("sex", "").equals("男")){
			sexSpinner.setSelection(1);
		}else{
			sexSpinner.setSelection(2);
		}
		AccountItemSelectedListener profListener = new AccountItemSelectedListener(this);
		sexSpinner.setOnItemSelectedListener(profListener);
		// "点击选择" is the default when no birthday is stored, and it also selects the grey text
		// colour below.
		birthday = prefs.getString("birthday", "点击选择");
		// The suffix match maps a stored year to its label: a value ending in 2000 shows "00后",
		// one ending in 1969 shows "70前", and anything else is shown as stored.
		if(birthday.endsWith("2000")){
			birthdayView.setText("00后");
		}else if(birthday.endsWith("1969")){
			birthdayView.setText("70前");
		}else{
			birthdayView.setText(birthday);
		}
		if(birthday.equals("点击选择")){
			birthdayView.setTextColor(Color.LTGRAY);
		}else{
			birthdayView.setTextColor(Color.BLACK);
		}
		birthdayView.setOnClickListener(new AccountClickListener(this));
		
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		// The handler is created last, after every view field has been assigned.
		handler = new AccountMessageHandler(this);
		
	}

}
