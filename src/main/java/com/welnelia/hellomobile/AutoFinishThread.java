/*
 * Background loop that calls accelerateShift every 18 ms until the last timeline child passes 90%
 * of the screen width. The activity can finish early, at 20%, or once the loop ends, and each
 * finish is posted to the UI thread.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;

final class AutoFinishThread extends Thread {
	final LockTouchListener controller;
	/**
	 * Set on the UI thread by MarkFinishRunnable once finish() has already been called, so the end
	 * of the loop does not finish the activity again.
	 */
	boolean finishRequested=false;
	AutoFinishThread(LockTouchListener controller) {
		this.controller=controller;
	}
	@Override
	public final void run() {
		finishRequested=false;
		while (controller.activity.timelayout
				.getChildAt(controller.activity.timelayout.getChildCount() - 1)
				.getX() < AdUpdater.screenWidth * 0.9) {
			try {
				Thread.sleep(18);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			controller.accelerateShift();
			// Once the last child is past 20% of the width, the finish is posted early while
			// shifting goes on toward 90%.
			if ( !finishRequested && controller.activity.timelayout
					.getChildAt(controller.activity.timelayout.getChildCount() - 1)
					.getX() > AdUpdater.screenWidth *0.2 ) {
				controller.activity.showBlurView.post(new MarkFinishRunnable(this));
			}
		}
		// Skipped when MarkFinishRunnable has already finished the activity.
		if ( !finishRequested ) {
			controller.activity.showBlurView.post(new FinishActivityRunnable(this));
		}
	}
}
