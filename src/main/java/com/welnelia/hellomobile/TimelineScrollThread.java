/*
 * Background loop that calls accelerateShift every 18 ms until the first timeline child is left of
 * minus half the screen width, for example -540 px on a 1080 px screen.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;

final class TimelineScrollThread extends Thread {
	final LockTouchListener controller;
	TimelineScrollThread(LockTouchListener controller) {
		this.controller=controller;
	}
	
	@Override
public final void run() {
		
		while (controller.activity.timelayout
				.getChildAt(0)
				.getX() > -AdUpdater.screenWidth / 2) {
			controller.accelerateShift();
			
			try {
				Thread.sleep(18);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
