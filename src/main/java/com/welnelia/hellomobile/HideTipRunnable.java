/*
 * Hides the tip text about seven seconds after a settle animation ends, but only if the first
 * button still sits at its rest x from buttonSizes[0].
 */
package com.welnelia.hellomobile;

import android.view.View;

final class HideTipRunnable implements Runnable {
	final TipTimerThread owner;
	HideTipRunnable(TipTimerThread tipTimerThread) {
		owner = tipTimerThread;
	}

	@Override
	public final void run() {
		if(owner.owner.owner.host.buttonRow.getChildAt(0).getX() == owner.owner.owner.host.buttonSizes[0])
			owner.owner.owner.host.tipText.setVisibility(View.GONE);
	}
}
