/*
 * Leaves the lock screen for MainActivity and finishes Lock2Activity. It passes the extra
 * currentItem 1, the index MainTabCheckListener uses for the setting tab.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class OpenMainListener implements View.OnClickListener {
	final Lock2Activity activity;

	OpenMainListener(Lock2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(activity, MainActivity.class);
		intent.putExtra("currentItem", 1);
		activity.startActivity(intent);
		activity.finish();
	}
}
