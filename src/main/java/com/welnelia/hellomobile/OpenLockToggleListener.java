/*
 * Flips the openlock preference that ScreenReceiver and PasswordTypeClickListener read. When the
 * button's tag is "open" it stores false; otherwise it stores true. The tag and toggle image
 * change to match.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

final class OpenLockToggleListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenLockToggleListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        SharedPreferences.Editor editor = activity.sp.edit();
		// The tag must be non-null before the first click; it alone decides which way the switch
		// flips.
		if (activity.setting_openlockBtn.getTag().equals("open")) {
	        editor.putBoolean("openlock", false);
	        activity.setting_openlockBtn.setTag("close");
	        activity.setting_openlockBtn.setImageResource(R.drawable.toggle_off);
		}
		else {
	        editor.putBoolean("openlock", true);
	        activity.setting_openlockBtn.setTag("open");
	        activity.setting_openlockBtn.setImageResource(R.drawable.toggle_on);
		}
        editor.commit();
	}
}
