/*
 * Hides the button row on the UI thread one second after the tip is shown, but only when the first
 * button is back at its rest x from buttonSizes[0] and either the website contains a fixed
 * substring or text display is off.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class HideContainerRunnable implements Runnable {
	final TipTimerThread owner;
	HideContainerRunnable(TipTimerThread tipTimerThread) {
		owner = tipTimerThread;
	}

	@Override
	public final void run() {
		if((owner.owner.owner.host.website.indexOf("weifenmian") >= 0 || !owner.owner.owner.host.showText) && owner.owner.owner.host.buttonRow.getChildAt(0).getX() == owner.owner.owner.host.buttonSizes[0])
			owner.owner.owner.host.buttonRow.setVisibility(View.GONE);
	}
}
