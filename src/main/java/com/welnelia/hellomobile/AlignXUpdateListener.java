/*
 * Moves a view horizontally to each value a ValueAnimator produces.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;
import android.view.View;

final class AlignXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AdManager page;
	final View view;

	AlignXUpdateListener(AdManager adManager, View view) {
		this.page = adManager;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The value is parsed through its string form and truncated, so 12.7 places the view at x
		// 12.
		Float floatX = Float.valueOf(valueAnimator.getAnimatedValue().toString());
		this.view.setX(floatX.intValue());
	}
}
