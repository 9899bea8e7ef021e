package com.welnelia.hellomobile;

final class LoadThread extends Thread {
	final LoadClickListener parent;
	LoadThread(LoadClickListener loadClickListener) {this.parent = loadClickListener;}
	/**
	 * The handler is told only after updateAfterAnimation returns. The message it gets is empty.
	 */
	public final void run() {LocalImageActivity.updateAfterAnimation(parent.activity, parent.activity.cropView.playEntranceAnimation());parent.handler.obtainMessage().sendToTarget();}
}
