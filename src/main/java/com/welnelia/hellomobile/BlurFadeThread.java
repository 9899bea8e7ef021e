package com.welnelia.hellomobile;

final class BlurFadeThread extends Thread {
	final LockTouchListener controller;
	final int childCount;
	BlurFadeThread(LockTouchListener controller, int childCount) {
		this.controller=controller;
		this.childCount=childCount;
	}
	@Override
	public final void run() {
		// Lowers blurAlpha by 5 per frame of about 16 ms, clamped at 0. A new drag stops the
		// fade. From 255 this takes 51 steps, about 0.8 s.
		while ( controller.blurAlpha>0 && !controller.dragging) {
			controller.blurAlpha -= 5;
			if (controller.blurAlpha < 0) {
				controller.blurAlpha = 0;
			}
			// The views are changed only in the posted runnable, on the UI thread.
			controller.activity.showBlurView.post(new BlurFadeRunnable(this));
			try {
				Thread.sleep(16);
			} catch ( InterruptedException e ) {
				e.printStackTrace();
			}
		}
	}
}
