/*
 * Callback that, when run, only replays AdManager's entrance animation, without AdWindowCallback's
 * window setup.
 */
package com.welnelia.hellomobile;

final class RefreshCallback implements Callback {
	final AdManager page;

	RefreshCallback(AdManager manager) {
		this.page = manager;
	}

	@Override
	public final void run() {
        this.page.playEntranceAnimation();
	}
}
