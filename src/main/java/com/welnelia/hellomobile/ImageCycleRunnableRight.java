/*
 * Shows the operatetip_right drawable in tipImage, posted by ImageCycleListener when the cycle
 * reaches right.
 */
package com.welnelia.hellomobile;

final class ImageCycleRunnableRight implements Runnable {
	final ImageCycleListener listener;

	ImageCycleRunnableRight(ImageCycleListener imageCycleListener) {
		this.listener = imageCycleListener;
	}

	@Override
	public final void run() {
		this.listener.page.tipImage.setImageResource(R.drawable.operatetip_right);
	}
}
