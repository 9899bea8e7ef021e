/*
 * Hides AdManager's messageText; HideDelayThread posts it after its one-second wait.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class HideRunnable implements Runnable {
	final HideDelayThread thread;

	HideRunnable(HideDelayThread hideDelayThread) {
		this.thread = hideDelayThread;
	}

	@Override
	public final void run() {
        this.thread.page.messageText.setVisibility(View.GONE);
	}
}
