/*
 * Opens PasswordTypeActivity only when the openlock preference is on. Otherwise, including when
 * the preference was never set, a dialog asks the user to turn the cover option on first.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class PasswordTypeClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	PasswordTypeClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		if (!activity.sp.getBoolean("openlock", false)) {
			MessageDialog messageDialog = new MessageDialog(activity, "请先打开「出现手机封面」选项", false, null, null);
			messageDialog.show();
		}
		else {
			Intent intent = new Intent();
			intent.setClass(activity, PasswordTypeActivity.class);
			activity.startActivity(intent);
		}
	}
}
