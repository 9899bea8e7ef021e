/*
 * Flips the openlocalimage preference according to the button's tag. A tag of "open" stores false
 * and shows toggle_off; any other tag stores true and shows toggle_on. The tag is updated to match
 * for the next click.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

final class OpenLocalImageToggleListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenLocalImageToggleListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
        SharedPreferences.Editor editor = activity.sp.edit();
		// The tag, not the stored preference, decides the direction, and it must be set before the
		// first click or getTag().equals throws.
		if (activity.setting_openlocalimageBtn.getTag().equals("open")) {
	        editor.putBoolean("openlocalimage", false);
	        activity.setting_openlocalimageBtn.setTag("close");
	        activity.setting_openlocalimageBtn.setImageResource(R.drawable.toggle_off);
		}
		else {
	        editor.putBoolean("openlocalimage", true);
	        activity.setting_openlocalimageBtn.setTag("open");
	        activity.setting_openlocalimageBtn.setImageResource(R.drawable.toggle_on);
		}
        editor.commit();
	}
}
