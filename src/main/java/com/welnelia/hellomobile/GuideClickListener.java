/*
 * Dismisses the first-run guide by storing first=false in MainActivity's preferences and then
 * calling initGuide.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

final class GuideClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	GuideClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		SharedPreferences.Editor editor = activity.sp.edit();
		editor.putBoolean("first", false);
		// commit finishes the write before initGuide is called.
		editor.commit();
		activity.initGuide();
	}
}
