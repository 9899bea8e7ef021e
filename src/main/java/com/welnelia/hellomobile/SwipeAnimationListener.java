/*
 * Runs once the drop's slide-away translate animation ends and turns its drawn end position into
 * the real layout state.
 */
package com.welnelia.hellomobile;

import android.view.animation.Animation;

import com.welnelia.hellomobile.ad.AdUpdater;

/**
 * Ends the slide-away of SwipeTouchListener: the drop waits above the screen with its info layer
 * unscrolled.
 */
final class SwipeAnimationListener implements Animation.AnimationListener {
	final SwipeTouchListener owner;

	SwipeAnimationListener(SwipeTouchListener swipeTouchListener) {
		this.owner = swipeTouchListener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The animation used fillAfter, so its transform lasts until cleared. setY then puts the
		// layer where the transform had drawn it.
		owner.page.shadowLayer.clearAnimation();
		owner.page.infoLayer.setScrollY(0);
		owner.page.shadowLayer.setY(-AdUpdater.screenHeight);
		// Lets SwipeTouchListener react to the next release again.
		owner.scrolling = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
