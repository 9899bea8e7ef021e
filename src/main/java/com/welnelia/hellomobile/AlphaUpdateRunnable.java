/*
 * Applies one step of FadeThread's fade on the UI thread: the blur image takes pendingCount as its
 * alpha, and the button row's first childCount children and the bottom bar take the opposite
 * opacity.
 */
package com.welnelia.hellomobile;

final class AlphaUpdateRunnable implements Runnable{
	final FadeThread fadeThread;
	AlphaUpdateRunnable(FadeThread fadeThread){
		this.fadeThread=fadeThread;
	}
	@Override
	public final void run() {
		fadeThread.state.host.blurImage.setImageAlpha(fadeThread.state.pendingCount);
		for(int i=0;i<fadeThread.childCount;i++){
			// Example: a pendingCount of 55 gives (255-55)/255, about 0.78 opacity, and as the
			// count falls to 0 the views become fully opaque.
			fadeThread.state.host.buttonRow.getChildAt(i).setAlpha((255-Math.abs(fadeThread.state.pendingCount))/255.0f);
		}
		fadeThread.state.host.bottomBar.setAlpha((255-Math.abs(fadeThread.state.pendingCount))/255.0f);
	}
}
