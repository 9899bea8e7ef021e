/*
 * Runs one step of the right slide on the UI thread; RightSlideThread posts it about every 18 ms.
 */
package com.welnelia.hellomobile;

final class RightSlideStepRunnable implements Runnable {
	final RightSlideThread owner;
	RightSlideStepRunnable(RightSlideThread rightSlideThread) {
		owner = rightSlideThread;
	}

	@Override
	public final void run() {
		owner.owner.stepSlide();
	}
}
