/*
 * Makes listLayout visible as soon as the show animation starts, so the list is seen while it
 * moves in. Sets panelShown once the animation ends.
 */
package com.welnelia.hellomobile;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationStartListener implements Animation.AnimationListener {
	final AdManager page;
	
	ShowAnimationStartListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
        this.page.panelShown = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
        this.page.listLayout.setVisibility(View.VISIBLE);
	}
}
