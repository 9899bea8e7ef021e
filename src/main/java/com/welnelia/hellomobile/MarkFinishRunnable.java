/*
 * Finishes the activity early and sets finishRequested, so AutoFinishThread does not finish it a
 * second time.
 */
package com.welnelia.hellomobile;

final class MarkFinishRunnable implements Runnable
{
	final AutoFinishThread thread;
	MarkFinishRunnable(AutoFinishThread thread) {
		this.thread=thread;
	}
	@Override
	public void run() {
		thread.finishRequested=true;
		thread.controller.activity.finish();
	}
}
