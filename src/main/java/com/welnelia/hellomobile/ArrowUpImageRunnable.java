/*
 * Shows the up drawable on the arrow view. It is posted after the right leg ends and its X
 * translation is cleared.
 */
package com.welnelia.hellomobile;

final class ArrowUpImageRunnable implements Runnable {
							final ArrowAnimatorListener listener;
							ArrowUpImageRunnable(
									ArrowAnimatorListener listener) {
								this.listener = listener;
							}

							public final void run() {
								listener.activity.arrowtip
										.setImageResource(R.drawable.arrow_up);
							}
						}
