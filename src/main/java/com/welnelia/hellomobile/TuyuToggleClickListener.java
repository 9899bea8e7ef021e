/*
 * Flips the showtuyu setting on each tap, using qqImage's tag as state. Open becomes close with
 * the off image and hides both text lines. Any other tag becomes open with the on image and shows
 * them.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

final class TuyuToggleClickListener implements View.OnClickListener {
	final AdManager page;

	TuyuToggleClickListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onClick(View view) {
		SharedPreferences.Editor editor = this.page.prefs.edit();
		if (this.page.qqImage.getTag().equals("open")) {
			editor.putBoolean("showtuyu", false);
			this.page.qqImage.setTag("close");
			this.page.qqImage.setImageResource(R.drawable.off);
			this.page.textLine1.setVisibility(View.GONE);
            this.page.textLine2.setVisibility(View.GONE);
		} else {
			editor.putBoolean("showtuyu", true);
			this.page.qqImage.setTag("open");
			this.page.qqImage.setImageResource(R.drawable.on);
			this.page.textLine1.setVisibility(View.VISIBLE);
            this.page.textLine2.setVisibility(View.VISIBLE);
		}
		editor.commit();
	}
}
