/*
 * Begins the left step on the UI thread. It resets tipImage's vertical offset to zero before the
 * cycle repeats, then shows operatetip_left.
 */
package com.welnelia.hellomobile;

final class ImageCycleRunnableLeft implements Runnable {
	final ImageCycleListener listener;

	ImageCycleRunnableLeft(ImageCycleListener imageCycleListener) {
		this.listener = imageCycleListener;
	}

	@Override
	public final void run() {
		this.listener.page.tipImage.setTranslationY(0.0F);
		this.listener.page.tipImage.setImageResource(R.drawable.operatetip_left);
	}
}
