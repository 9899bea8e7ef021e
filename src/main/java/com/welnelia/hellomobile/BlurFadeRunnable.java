package com.welnelia.hellomobile;

final class BlurFadeRunnable implements Runnable
{
	final BlurFadeThread thread;
	BlurFadeRunnable( BlurFadeThread thread ) {
		this.thread=thread;
	}
	@Override
	public final void run() {
		// The blur follows blurAlpha while the background and timeline children get the inverse.
		// For example, blurAlpha 51 gives (255-51)/255 = 0.8.
		thread.controller.activity.showBlurView.setImageAlpha(thread.controller.blurAlpha);
		thread.controller.activity.findViewById(R.id.background).setAlpha(
				(255f - Math.abs(thread.controller.blurAlpha))/255);
		
		// childCount was taken when the thread was built, so only that many children are faded.
		for (int pos = 0; pos < thread.childCount; pos++) {
			thread.controller.activity.timelayout.getChildAt(pos)
			              .setAlpha((255f - Math.abs(thread.controller.blurAlpha))/255);
		}
	}
}
