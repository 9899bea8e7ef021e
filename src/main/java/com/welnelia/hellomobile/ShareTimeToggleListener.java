/*
 * Flips the shareShowTime setting each time logoImage is tapped. Its tag holds the state, and any
 * tag other than YES counts as NO. Each tap swaps the tag and the icon, then sets useBitmapCapture
 * to the new state.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

final class ShareTimeToggleListener implements View.OnClickListener {
	final AdManager page;

	ShareTimeToggleListener(AdManager manager) {
		this.page = manager;
	}

	@Override
	public final void onClick(View view) {
		boolean flag;
		
		flag = this.page.logoImage.getTag().toString().equals("YES");
		if (flag) {
            this.page.logoImage.setTag("NO");
            this.page.logoImage.setImageResource(R.drawable.export);
			this.page.useBitmapCapture = false;
		} else {
            this.page.logoImage.setTag("YES");
            this.page.logoImage.setImageResource(R.drawable.time7);
			this.page.useBitmapCapture = true;
		}
		SharedPreferences.Editor editor = this.page.prefs.edit();
		editor.putBoolean("shareShowTime", !flag);
		editor.commit();
	}
}
