/*
 * Calls the activity's scrollAnimation once. ScrollAnimationCallback posts it to text1View so the
 * call happens on the UI thread.
 */
package com.welnelia.hellomobile;

final class ScrollAnimationRunnable implements Runnable {
							final ScrollAnimationCallback callback;
							ScrollAnimationRunnable(ScrollAnimationCallback callback){
								this.callback = callback;
							}
							public final void run() {
								callback.activity.scrollAnimation();
							}
						}
