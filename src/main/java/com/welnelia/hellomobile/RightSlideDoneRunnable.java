package com.welnelia.hellomobile;

final class RightSlideDoneRunnable implements Runnable {
	final RightSlideThread owner;
	RightSlideDoneRunnable(RightSlideThread rightSlideThread) {
		owner = rightSlideThread;
	}

	@Override
	public final void run() {
		// finished is set before dismissing so the thread stops posting further dismisses.
		owner.finished = true;
		owner.owner.host.dismiss(true);
	}
}
