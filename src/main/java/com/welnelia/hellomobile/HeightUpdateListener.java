/*
 * Sets the height of the host's info layer to each integer value of the animator that
 * LockTipAnimListener starts, growing the layer back to full screen height.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final LockTipAnimListener owner;
	HeightUpdateListener(LockTipAnimListener lockTipAnimListener) {
		owner = lockTipAnimListener;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) owner.owner.host.infoLayer.getLayoutParams();
		// setLayoutParams must be called again with the changed params for the new height to take
		// effect.
		localLayoutParams.height = Integer.valueOf(paramValueAnimator.getAnimatedValue().toString()).intValue();
		owner.owner.host.infoLayer.setLayoutParams(localLayoutParams);
	}
}
