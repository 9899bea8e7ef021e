/*
 * Scrolls the settings screen's inner layer vertically to each animated value, so a ValueAnimator
 * can slide it to a target scrollY.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;

final class ScrollUpdateListener2 implements
								ValueAnimator.AnimatorUpdateListener {
							final SettingTouchListener touchListener;
							ScrollUpdateListener2(SettingTouchListener touchListener){
								this.touchListener = touchListener;
							}
							public final void onAnimationUpdate(
									ValueAnimator animation) {
								// Parsing toString() accepts an Integer or a Float value;
								// intValue() truncates, so 37.9 scrolls to 37.
								touchListener.activity.innersettingLayer.scrollTo(
										0,
										Float.valueOf(
												animation.getAnimatedValue()
														.toString()).intValue());
								touchListener.activity.innersettingLayer.postInvalidate();
							}
						}
