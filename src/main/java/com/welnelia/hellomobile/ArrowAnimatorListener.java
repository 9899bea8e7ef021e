/*
 * Cycles an arrow hint through four directions. When an animation it is attached to ends, it reads
 * the arrow view's tag, advances it left → right → up → down → left, posts a runnable that swaps
 * the drawable, and starts the matching animator set. The tag is the only state carried between
 * legs, so it must be set before the first leg ends, or getTag().toString() throws.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;

final class ArrowAnimatorListener implements Animator.AnimatorListener {
							final Lock2Activity activity;
							ArrowAnimatorListener(Lock2Activity activity) {
								this.activity = activity;
							}
							public final void onAnimationCancel(Animator animator) {
							}

							public final void onAnimationEnd(Animator animator) {
								String tag = activity.arrowtip.getTag().toString();
								if (tag.equals("left")) {
									activity.arrowtip.setTag("right");
									activity.arrowtip
											.post(new ArrowRightImageRunnable(this));

									activity.set2.start();
								} else if (tag.equals("right")) {
									activity.arrowtip.setTag("up");
									activity.arrowtip
											.post(new ArrowUpImageRunnable(this));
									// The horizontal offset is cleared before the up leg starts
									// from the origin.
									activity.arrowtip.setTranslationX(0);
									activity.set3.start();
								} else if (tag.equals("up")) {
									activity.arrowtip.setTag("down");
									activity.arrowtip.post(new ArrowDownImageRunnable(
											this));
									activity.set4.start();
								} else if (tag.equals("down")) {
									activity.arrowtip.setTag("left");
									activity.arrowtip
											.post(new ArrowLeftImageRunnable(this));
									// The loop restarts only while tipAnimatorRun is true.
									// Clearing it stops the cycle after the down leg, with the tag
									// already back at left.
									if (activity.tipAnimatorRun) {
										activity.set1.start();
									}
								}
							}

							public final void onAnimationRepeat(Animator animator) {
							}

							public final void onAnimationStart(Animator animator) {
							}
						}
