/*
 * Starts a new TipTimerThread when a settle animation ends; settleChildren attaches one of these
 * to each visible child, so one settle can start several timers.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SettleEndListener extends AnimatorListenerAdapter {
	final SlideTouchListener owner;
	SettleEndListener(SlideTouchListener slideTouchListener) {
		owner = slideTouchListener;
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator) {
		new TipTimerThread(this).start();
	}
}
