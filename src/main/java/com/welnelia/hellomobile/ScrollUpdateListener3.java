/*
 * Pans the background image and its blurred copy together as an animator runs, by a step scaled by
 * tiltX.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;

import com.welnelia.hellomobile.ad.AdUpdater;

final class ScrollUpdateListener3 implements ValueAnimator.AnimatorUpdateListener {
	final AdManager page;
	private float lastOffset;

	ScrollUpdateListener3(AdManager adManager) {
		this.page = adManager;
		this.lastOffset = 0.0f;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		float currentOffset = (Float) valueAnimator.getAnimatedValue();
		float xMove = this.lastOffset - currentOffset;
		this.lastOffset = currentOffset;
		// The step is the size of the animated change times tiltX times 0.3, clamped to ±4. A
		// change of 5 with tiltX 2 gives 3, and only tiltX sets the sign.
		xMove = Math.abs(xMove) * this.page.tiltX * 0.3f;
		if (xMove > 4.0f) {
			xMove = 4.0f;
		}
		if (xMove < -4.0f) {
			xMove = -4.0f;
		}
		BitmapDrawable bitmapDrawable = (BitmapDrawable) this.page.accelImage
				.getDrawable();
		if (bitmapDrawable != null) {
			float scrolledLength = ((float) bitmapDrawable
					.getIntrinsicWidth() * this.page.imageScale)
					- AdUpdater.screenWidth;
			// Panning stops at the left edge (scrollX ≤ 1) and once scrollX comes within 2 of the
			// scaled image width minus the screen width.
			if ((xMove < 0.0f && page.accelImage.getScrollX() <= 1) || xMove == 0.0f 
					|| (xMove > 0.0f && page.accelImage.getScrollX() > scrolledLength - 2.0f)) {
			} else {
				page.accelImage.scrollBy((int) xMove, 0);
				page.blurImage.scrollBy((int) xMove, 0);
			} 
		}
	}
}
