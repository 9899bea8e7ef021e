/*
 * Moves one view horizontally on each animator frame, reading the animated value through its
 * string form and truncating it to whole pixels, so 12.7 becomes 12.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;
import android.view.View;

final class XPositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final LockTouchListener controller;
	 final View view ;
	XPositionUpdateListener(LockTouchListener controller, View view) {
		this.controller=controller;
		this.view=view;
	}
	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		Float i = Float.valueOf(animation.getAnimatedValue().toString());
		view.setX(i.intValue());
	}
}
