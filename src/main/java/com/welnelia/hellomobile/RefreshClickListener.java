/*
 * Refresh button on AdManager's tuyu list. Resetting selectedRow to -1 makes
 * ApplyItemClickListener ask for a choice until a new row is tapped.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final AdManager page;

	RefreshClickListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onClick(View view) {
		// Reloads the tuyu list from the server with no row chosen.
		page.adAdapter.clear();
		page.selectedRow = -1;
		new TuyuPageLoadThread(page).start();
	}
}
