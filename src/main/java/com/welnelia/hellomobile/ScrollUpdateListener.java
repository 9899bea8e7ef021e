/*
 * Scrolls the host's shadow layer vertically to each animated value, truncated to whole pixels,
 * which gives the short 0 to 5 to 0 bounce that SlideAnimListener starts.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;

final class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SlideAnimListener owner;
	ScrollUpdateListener(SlideAnimListener slideAnimListener) {
		owner = slideAnimListener;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		owner.owner.host.shadowLayer.scrollTo(0, Float.valueOf(paramValueAnimator.getAnimatedValue().toString()).intValue());
	}
}
