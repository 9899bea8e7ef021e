/*
 * Sets AdManager's panelShown only when the show animation ends, so it stays false while the panel
 * is still animating in.
 */
package com.welnelia.hellomobile;

import android.view.animation.Animation;

final class ShowAnimationEndListener implements Animation.AnimationListener {
	final AdManager page;

	ShowAnimationEndListener(AdManager adManager) {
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
	}
}
