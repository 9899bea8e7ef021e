/*
 * Shows the tip text and counts it through addTipTextShowCnt. It does so only when the first
 * timeline child is at timelayoutleftvalue[0] and the tip is GONE, so each count is one real
 * change from GONE to VISIBLE.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ShowTipRunnable implements Runnable
{
	final TipHideThread owner;
	ShowTipRunnable(TipHideThread owner) {
		this.owner=owner;
	}
	@Override
	public final void run() {
		if ( owner.owner.controller.activity.timelayout
				     .getChildAt(0)
				     .getX() == owner.owner.controller.activity.timelayoutleftvalue[0]
				     && owner.owner.controller.activity.tiptextView.getVisibility() == View.GONE ) {
			owner.owner.controller.activity.tiptextView.setVisibility(View.VISIBLE);
			owner.owner.controller.activity.addTipTextShowCnt();
		}
	}
}
