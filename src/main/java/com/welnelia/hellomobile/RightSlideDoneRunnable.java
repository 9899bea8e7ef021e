package com.welnelia.hellomobile;

final class RightSlideDoneRunnable implements Runnable {
	final RightSlideThread owner;
	RightSlideDoneRunnable(RightSlideThread rightSlideThread) {
		owner = rightSlideThread;
	}

	@Override
	public final void run() {
		// RightSlideThread already set finished when it posted this, so the dismiss runs once.
		owner.finished = true;
		owner.owner.host.dismiss(true);
	}
}
