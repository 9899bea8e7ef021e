/*
 * Shows the tip text on the UI thread when the first button is at its rest x and the tip is
 * hidden, and counts each showing in the database.
 */
package com.welnelia.hellomobile;

import android.view.View;

import com.welnelia.hellomobile.ad.AdDatabase;

final class ShowLockTipRunnable implements Runnable {
	final TipTimerThread owner;
	ShowLockTipRunnable(TipTimerThread tipTimerThread) {
		owner = tipTimerThread;
	}

	@Override
	public final void run() {
		if(owner.owner.owner.host.buttonRow.getChildAt(0).getX() == owner.owner.owner.host.buttonSizes[0] && owner.owner.owner.host.tipText.getVisibility() == View.GONE) {
			owner.owner.owner.host.tipText.setVisibility(View.VISIBLE);
			// A tipId of -1 skips the update; any other id adds one to showcnt in that locktip
			// row.
			if(owner.owner.owner.host.tipId != -1)
				AdDatabase.getInstance(owner.owner.owner.host.context).execSQL("update locktip set showcnt=showcnt+1 where id="
								+ owner.owner.owner.host.tipId);
		}
	}
}
