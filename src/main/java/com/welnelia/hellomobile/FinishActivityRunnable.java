/*
 * Finishes the controller's activity when AutoFinishThread's loop ends without an earlier finish.
 */
package com.welnelia.hellomobile;

final class FinishActivityRunnable implements Runnable
{
	final AutoFinishThread thread;
	FinishActivityRunnable(AutoFinishThread thread) {
		this.thread=thread;
	}
	@Override
	public void run() {
		thread.controller.activity.finish();
	}
}
