/*
 * Runs when the info-layer height animation ends. It restores the blur layout to full screen size,
 * puts the shadow layer back at y 0 and clears shadowDropping, which lets the next release in
 * onTouch start a new shadow drop.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.RelativeLayout;

import com.welnelia.hellomobile.ad.AdUpdater;

final class LayoutResetListener extends AnimatorListenerAdapter {
	final LockTipAnimListener owner;
	LayoutResetListener(LockTipAnimListener lockTipAnimListener) {
		owner = lockTipAnimListener;
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator) {
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(AdUpdater.screenWidth, AdUpdater.screenHeight);
		owner.owner.host.rootLayout.findViewById(R.id.blurlayout).setLayoutParams(localLayoutParams);
		// The view animation is cleared before setY so that the layer rests at the top.
		owner.owner.host.shadowLayer.clearAnimation();
		owner.owner.host.shadowLayer.setY(0);
		owner.owner.host.shadowDropping = false;
	}
}
