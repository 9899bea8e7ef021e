/*
 * Flips the openlocalimage setting on each tap, using shareImage's tag as the current state. Open
 * becomes close with the off image and stores false. Any other tag becomes open with the on image
 * and stores true.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

final class LocalImageToggleListener implements View.OnClickListener {
	final AdManager page;

	LocalImageToggleListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onClick(View view) {
		SharedPreferences.Editor editor = this.page.prefs.edit();
		if (this.page.shareImage.getTag().equals("open")) {
			editor.putBoolean("openlocalimage", false);
            this.page.shareImage.setTag("close");
            this.page.shareImage.setImageResource(R.drawable.off);
		} else {
			editor.putBoolean("openlocalimage", true);
            this.page.shareImage.setTag("open");
            this.page.shareImage.setImageResource(R.drawable.on);
		}
		editor.commit();
	}
}
