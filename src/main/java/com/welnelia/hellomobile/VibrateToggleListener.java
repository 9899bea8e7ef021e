/*
 * Flips the vibrate preference according to the button's tag. A tag of "open" stores false and
 * shows toggle_off; any other tag stores true and shows toggle_on. The tag is updated to match for
 * the next click.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

final class VibrateToggleListener implements View.OnClickListener {
	final MainActivity activity;
	
	VibrateToggleListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        SharedPreferences.Editor editor = activity.sp.edit();
		// The tag must be non-null before the first click; it alone decides which way the switch
		// flips.
		if (activity.setting_vibrateBtn.getTag().equals("open")) {
	        editor.putBoolean("vibrate", false);
	        activity.setting_vibrateBtn.setTag("close");
	        activity.setting_vibrateBtn.setImageResource(R.drawable.toggle_off);
		}
		else {
	        editor.putBoolean("vibrate", true);
	        activity.setting_vibrateBtn.setTag("open");
	        activity.setting_vibrateBtn.setImageResource(R.drawable.toggle_on);
		}
        editor.commit();
	}
}
