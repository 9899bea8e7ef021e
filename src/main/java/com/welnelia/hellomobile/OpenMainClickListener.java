/*
 * Starts MainActivity with currentItem 1 and then dismisses the overlay through dismiss(true).
 * NEW_TASK lets the start work from a context that is not an activity.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class OpenMainClickListener implements View.OnClickListener {
	final AdManager page;

	OpenMainClickListener(AdManager manager) {
		this.page = manager;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(this.page.context, MainActivity.class);
		intent.putExtra("currentItem", 1);
        this.page.context.startActivity(intent);
        this.page.dismiss(true);
	}
}
