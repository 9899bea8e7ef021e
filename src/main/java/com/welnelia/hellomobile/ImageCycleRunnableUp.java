/*
 * Shows the operatetip_up drawable in tipImage, posted by ImageCycleListener when the cycle
 * reaches up.
 */
package com.welnelia.hellomobile;

final class ImageCycleRunnableUp implements Runnable {
	final ImageCycleListener listener;

	ImageCycleRunnableUp(ImageCycleListener imageCycleListener) {
		this.listener = imageCycleListener;
	}

	@Override
	public final void run() {
		this.listener.page.tipImage.setImageResource(R.drawable.operatetip_up);
	}
}
