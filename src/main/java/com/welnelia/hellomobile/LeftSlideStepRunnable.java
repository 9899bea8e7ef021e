/*
 * Runs one step of the left slide on the UI thread; LeftSlideThread posts it every 18 ms.
 */
package com.welnelia.hellomobile;

final class LeftSlideStepRunnable implements Runnable {
	final LeftSlideThread owner;
	LeftSlideStepRunnable(LeftSlideThread leftSlideThread) {
		owner = leftSlideThread;
	}

	@Override
	public final void run() {
		owner.owner.stepSlide();
	}
}
