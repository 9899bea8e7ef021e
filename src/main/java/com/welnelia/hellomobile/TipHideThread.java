/*
 * Shows the tip at once, then after 1 s may hide the timeline, then after 6 s more may hide the
 * tip. Each step runs on the UI thread and checks the timeline's position there.
 */
package com.welnelia.hellomobile;

final class TipHideThread extends  Thread
{
	final AnimationEndListener owner;
	TipHideThread(AnimationEndListener owner) {
		this.owner=owner;
	}
	@Override
	public final void run() {
		owner.controller.activity.runOnUiThread(new ShowTipRunnable(this));
		try {
			Thread.sleep(1000);
		} catch ( InterruptedException e ) {
			e.printStackTrace();
		}
		owner.controller.activity.runOnUiThread(new HideTimelineRunnable(this));
		try {
			Thread.sleep(6000);
		} catch ( InterruptedException e ) {
			e.printStackTrace();
		}
		owner.controller.activity.runOnUiThread(new HideTipRunnable2(this));
	}
}
