/*
 * Clears the arrow's Y translation and shows the left drawable, so the cycle restarts from its
 * starting position and image.
 */
package com.welnelia.hellomobile;

final class ArrowLeftImageRunnable implements Runnable {
							final ArrowAnimatorListener listener;
							ArrowLeftImageRunnable(
									ArrowAnimatorListener listener) {
								this.listener = listener;
							}

							public final void run() {
								listener.activity.arrowtip.setTranslationY(0);
								listener.activity.arrowtip
										.setImageResource(R.drawable.arrow_left);
							}
						}
