/*
 * Sets the arrow view's image to the down drawable. ArrowAnimatorListener posts it to that view
 * after the up leg.
 */
package com.welnelia.hellomobile;

final class ArrowDownImageRunnable implements Runnable {
							final ArrowAnimatorListener listener;
							ArrowDownImageRunnable(
									ArrowAnimatorListener listener) {
								this.listener = listener;
							}

							public final void run() {
								listener.activity.arrowtip
										.setImageResource(R.drawable.arrow_down);
							}
						}
