package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;

/**
 * Steps the row right every 18 ms until the last child passes 90% of screen width. It dismisses
 * once the row passes 20%.
 */
final class RightSlideThread extends Thread {
	final SlideTouchListener owner;
	boolean finished = false;
	RightSlideThread(SlideTouchListener slideTouchListener) {
		owner = slideTouchListener;
	}

	@Override
	public final void run() {
		finished = false;
		while(owner.host.buttonRow.getChildAt(owner.host.buttonRow.getChildCount() - 1).getX() < AdUpdater.screenWidth * 0.9) {
			try {
				Thread.sleep(18L);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
			owner.host.blurImage.post(new RightSlideStepRunnable(this));
			// finished is set here when RightSlideDoneRunnable is posted, so the dismiss is posted
			// once. SlideFinishRunnable is posted only if that never happened.
			if(!finished)
				if(owner.host.buttonRow.getChildAt(owner.host.buttonRow.getChildCount() - 1).getX() > AdUpdater.screenWidth * 0.2) {
					finished = true;
					owner.host.blurImage.post(new RightSlideDoneRunnable(this));
				}
		}
		if(!finished)
			owner.host.blurImage.post(new SlideFinishRunnable(this));
	}
}
