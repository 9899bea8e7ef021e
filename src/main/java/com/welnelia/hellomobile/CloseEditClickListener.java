/*
 * Close button of AdManager's edit panel: hides the soft keyboard when the input method is active,
 * then runs the share-layout animation.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class CloseEditClickListener implements View.OnClickListener {
	final AdManager page;

	CloseEditClickListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onClick(View view) {
		// Leaves without saving. The picture's texts stay unchanged.
		if (page.inputManager.isActive()) {
			page.inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
		AdManager.animateShareLayout(page);
	}
}
