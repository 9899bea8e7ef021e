/*
 * Listens to the 300 ms TranslateAnimation on the shadow layer that onTouch starts after a slide.
 * At start it sets the two toggle images from stored preferences, the same way LockTipAnimListener
 * does. At end it clears the animation, resets the layer to y 0 and runs a 200 ms linear 0 to 5 to
 * 0 scroll bounce through ScrollUpdateListener.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

final class SlideAnimListener implements Animation.AnimationListener {
	final SlideTouchListener owner;
	SlideAnimListener(SlideTouchListener slideTouchListener) {
		owner = slideTouchListener;
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		// fillAfter keeps the translated frame drawn, so without clearAnimation the layer would
		// still appear shifted down after setY.
		owner.host.shadowLayer.clearAnimation();
		owner.host.shadowLayer.setY(0);
	    ValueAnimator localValueAnimator = ValueAnimator.
	    		ofFloat( 0f, 5f, 0f);
	    localValueAnimator.setInterpolator(new LinearInterpolator());
	    localValueAnimator.addUpdateListener(new ScrollUpdateListener(this));
	    localValueAnimator.setDuration(200);
	    localValueAnimator.start();
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {}

	@Override
	public final void onAnimationStart(Animation paramAnimation) {
		if(owner.host.prefs.getBoolean("openlocalimage", false)) {
			owner.host.shareImage.setTag("open");
			owner.host.shareImage.setImageResource(R.drawable.open);
		} else {
			owner.host.shareImage.setTag("close");
			owner.host.shareImage.setImageResource(R.drawable.close);
		}
		if(owner.host.prefs.getBoolean("showtuyu", true)) {
			owner.host.qqImage.setTag("open");
			owner.host.qqImage.setImageResource(R.drawable.open);
		} else {
			owner.host.qqImage.setTag("close");
			owner.host.qqImage.setImageResource(R.drawable.close);
		}
	}
}
