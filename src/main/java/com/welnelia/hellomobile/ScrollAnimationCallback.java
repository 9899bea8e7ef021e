/*
 * When run, posts a ScrollAnimationRunnable to the activity's text1View, so scrollAnimation runs
 * on that view's thread.
 */
package com.welnelia.hellomobile;

final class ScrollAnimationCallback implements Callback {
							final Lock2Activity activity;
							ScrollAnimationCallback(Lock2Activity activity) {
								this.activity = activity;
							}
							@Override
							public final void run() {
								activity.text1View
										.post(new ScrollAnimationRunnable(this));
							}
						}
