/*
 * Hides the whole timeline layout when its first child is exactly at timelayoutleftvalue[0] and
 * either website contains weifenmian or showtime is false.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class HideTimelineRunnable implements Runnable
{
	final TipHideThread owner;
	HideTimelineRunnable(TipHideThread owner) {
		this.owner=owner;
	}
	@Override
	public final void run() {
		if ( ( owner.owner.controller.activity.website.indexOf("weifenmian") >= 0 || 
	     !owner.owner.controller.activity.showtime )
	     &&
	     owner.owner.controller.activity
	          .timelayout
	          .getChildAt(0)
	          .getX() == owner.owner.controller.activity.timelayoutleftvalue[0])
	{
		owner.owner.controller.activity.timelayout.setVisibility(View.GONE);
	}
	}
}
