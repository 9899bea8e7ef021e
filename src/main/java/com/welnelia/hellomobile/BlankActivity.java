/*
 * A title-less activity that can appear over the lock screen. When started with the "start" extra,
 * it resets the AdManager panel state, shows the current time and starts loading ads on a
 * background thread. The most recently created instance is kept in a static field, and finishing
 * it fades it out.
 */
package com.welnelia.hellomobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BlankActivity extends Activity {
	static BlankActivity instance;
	@Override
	public void finish() {
		super.finish();
		// No enter animation; the fade animation plays as the activity leaves.
		overridePendingTransition(0, R.anim.fade);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These flags let the window show above the keyguard and dismiss a keyguard that is not
		// secure.
		this.getWindow().addFlags(
			WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.getWindow().addFlags(
			WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		System.out.println("BlankActivity");
		String str = this.getIntent().getStringExtra("start");
		if(str != null && str.equals("start")){
			AdManager updater = AdManager.getInstance(this);
			updater.panelShown = false;
			// The time is shown as 24-hour hours and minutes, for example 09:05.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");  
			updater.timeText.setText(format.format(new Date()));
			updater.timeText.postInvalidate();
			new AdLoaderThread(updater).start();
		}
	}
	
}
