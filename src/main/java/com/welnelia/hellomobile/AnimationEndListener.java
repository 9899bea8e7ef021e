/*
 * When an animation ends, starts a TipHideThread, which shows the tip and later hides the tip and
 * timeline from a background thread.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndListener extends AnimatorListenerAdapter {
	final LockTouchListener controller;
	AnimationEndListener(LockTouchListener controller) {
		this.controller=controller;
	}
	@Override
	public final void onAnimationEnd(Animator animation) {
		new TipHideThread(this).start();
	}
}
