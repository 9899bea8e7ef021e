package com.welnelia.hellomobile;

/**
 * Final dismiss when the row reached 90% width without RightSlideDoneRunnable having run.
 */
final class SlideFinishRunnable implements Runnable {
	final RightSlideThread owner;
	SlideFinishRunnable(RightSlideThread rightSlideThread) {
		owner = rightSlideThread;
	}

	@Override
	public final void run() {
		owner.owner.host.dismiss(true);
	}
}
