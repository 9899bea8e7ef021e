/*
 * Background thread that waits two seconds, then finishes the loading activity through
 * FinishRunnable on the UI thread; an interruption only shortens the wait.
 */
package com.welnelia.hellomobile;

final class DelayedFinishThread extends Thread {
	final LoadingThirdSoftwareActivity activity;

	DelayedFinishThread(LoadingThirdSoftwareActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new FinishRunnable(this));
	}
}
