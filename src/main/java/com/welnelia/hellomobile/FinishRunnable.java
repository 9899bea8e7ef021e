/*
 * Runs on the UI thread to finish the activity held by the delayed thread.
 */
package com.welnelia.hellomobile;

final class FinishRunnable implements Runnable {
	final DelayedFinishThread thread;
	FinishRunnable(DelayedFinishThread thread) {this.thread = thread;}
	public final void run() {thread.activity.finish();}
}
