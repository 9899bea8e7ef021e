/*
 * Hides the tip text only while the first timeline child is exactly at timelayoutleftvalue[0], so
 * a timeline that has moved keeps its tip.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class HideTipRunnable2 implements Runnable
{
	final TipHideThread owner;
	HideTipRunnable2(TipHideThread owner) {
		this.owner=owner;
	}
	@Override
	public final void run() {
		if ( owner.owner.controller.activity.timelayout
				.getChildAt(0)
				.getX() == owner.owner.controller.activity.timelayoutleftvalue[0] ) {
			owner.owner.controller.activity.tiptextView.setVisibility(View.GONE);
		}
	}
}
