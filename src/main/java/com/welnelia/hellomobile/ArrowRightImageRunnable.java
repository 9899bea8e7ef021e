/*
 * Sets the arrow view's image to the right drawable. ArrowAnimatorListener posts it to that view
 * when the left leg ends.
 */
package com.welnelia.hellomobile;

final class ArrowRightImageRunnable implements Runnable {
							final ArrowAnimatorListener listener;
							ArrowRightImageRunnable(
									ArrowAnimatorListener listener) {
								this.listener = listener;
							}

							public final void run() {
								listener.activity.arrowtip
										.setImageResource(R.drawable.arrow_right);
							}
						}
