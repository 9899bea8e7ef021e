/*
 * Switches the lock screen's text lines on or off. The button's tag, open or close, holds the
 * state and the image shows it. The showtuyu pref, which Text1RefreshRunnable reads, keeps the
 * state.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

final class ToggleTuyuListener implements View.OnClickListener {
	final Lock2Activity activity;

	ToggleTuyuListener(Lock2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SharedPreferences.Editor editor = activity.sp.edit();
		if (activity.setting_showtuyuBtn.getTag().equals("open")) {
			editor.putBoolean("showtuyu", false);
			activity.setting_showtuyuBtn.setTag("close");
			activity.setting_showtuyuBtn.setImageResource(R.drawable.topswitchclose);
			activity.text1View.setVisibility(View.GONE);
			activity.text2View.setVisibility(View.GONE);
		} else {
			editor.putBoolean("showtuyu", true);
			activity.setting_showtuyuBtn.setTag("open");
			activity.setting_showtuyuBtn.setImageResource(R.drawable.topswitchopen);
			// Turning on shows both views even when a text is empty; Text1RefreshRunnable hides
			// empty ones when it next runs.
			activity.text1View.setVisibility(View.VISIBLE);
			activity.text2View.setVisibility(View.VISIBLE);
		}
		// One commit covers both branches and writes before returning.
		editor.commit();
	}
}
