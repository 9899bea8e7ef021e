package com.welnelia.hellomobile;

final class LoadThread extends Thread {
	final LoadClickListener parent;
	LoadThread(LoadClickListener loadClickListener) {this.parent = loadClickListener;}
	/**
	 * The handler is told only after saveLocalImage returns. The message it gets is empty.
	 */
	public final void run() {LocalImageActivity.saveLocalImage(parent.activity, parent.activity.cropView.cropImage());parent.handler.obtainMessage().sendToTarget();}
}
