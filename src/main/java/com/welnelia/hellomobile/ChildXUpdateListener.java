/*
 * Moves one button-row child horizontally on each frame of a float ValueAnimator, so the
 * animations built in settleChildren drive that view's x position.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;
import android.view.View;

final class ChildXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SlideTouchListener owner;
	final View view;
	ChildXUpdateListener(SlideTouchListener slideTouchListener, View paramView) {
		owner = slideTouchListener;
		view = paramView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		// The animated value is read back through its string form and truncated to a whole pixel
		// by intValue.
		Float f =Float.valueOf(paramValueAnimator.getAnimatedValue().toString());
		
			view.setX(f.intValue());
	}
}
