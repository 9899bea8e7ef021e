/*
 * Shows the operatetip_down drawable in tipImage, posted by ImageCycleListener when the cycle
 * reaches down.
 */
package com.welnelia.hellomobile;

final class ImageCycleRunnableDown implements Runnable {
	final ImageCycleListener listener;

	ImageCycleRunnableDown(ImageCycleListener imageCycleListener) {
		this.listener = imageCycleListener;
	}

	@Override
	public final void run() {
		this.listener.page.tipImage.setImageResource(R.drawable.operatetip_down);
	}
}
