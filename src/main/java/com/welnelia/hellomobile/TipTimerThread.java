/*
 * Times the tip after a settle. It posts ShowLockTipRunnable at once, HideContainerRunnable one
 * second later and HideTipRunnable six seconds after that, all through tipImage so they run on the
 * UI thread. Each runnable checks the first button's position again before it acts.
 */
package com.welnelia.hellomobile;

final class TipTimerThread extends Thread {
	final SettleEndListener owner;
	TipTimerThread(SettleEndListener settleEndListener) {
		owner = settleEndListener;
	}

	@Override
	public final void run() {
		owner.owner.host.tipImage.post(new ShowLockTipRunnable(this));
		try {
			Thread.sleep(1000L);
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
		owner.owner.host.tipImage.post(new HideContainerRunnable(this));
		try {
			Thread.sleep(6000L);
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
		owner.owner.host.tipImage.post(new HideTipRunnable(this));
	}
}
