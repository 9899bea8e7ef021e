/*
 * Clears SwipeTouchListener's scrolling flag when the spring-back animator ends, so the next
 * release can start a new animation.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SwipeEndListener extends AnimatorListenerAdapter {
	final SwipeTouchListener owner;

	SwipeEndListener(SwipeTouchListener swipeTouchListener) {
		this.owner = swipeTouchListener;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		owner.scrolling = false;
	}
}
