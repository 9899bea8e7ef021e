/*
 * Drives the left slide from a background thread: every 18 ms it posts a step to the UI thread,
 * and once the first button's x reaches half a screen width left of zero it posts the click
 * action.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;

final class LeftSlideThread extends Thread {
	final SlideTouchListener owner;
	LeftSlideThread(SlideTouchListener slideTouchListener) {
		owner = slideTouchListener;
	}

	@Override
	public final void run() {
		// With screenWidth 1080, the integer division gives -540, so the loop ends once x is -540
		// or less.
		while(owner.host.buttonRow.getChildAt(0).getX() > -AdUpdater.screenWidth / 2) {
			owner.host.blurImage.post(new LeftSlideStepRunnable(this));
			try {
				Thread.sleep(18);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
		owner.host.blurImage.post(new ClickActionRunnable(this));
	}
}
