/*
 * Edit button of the overlay: opens the panel through OverlayToggleListener.showSharePanel, then
 * hides the list it replaces.
 */
package com.welnelia.hellomobile;

import android.view.View;

/**
 * Swaps the tuyu list for the edit panel, which opens with the picture's current texts.
 */
final class ShowEditClickListener implements View.OnClickListener {
	final AdManager page;

	ShowEditClickListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onClick(View view) {
		OverlayToggleListener.showSharePanel(page);
		page.listLayout.setVisibility(View.GONE);
	}
}
