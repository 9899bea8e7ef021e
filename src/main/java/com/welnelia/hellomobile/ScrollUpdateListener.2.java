package com.welnelia.hellomobile;

import android.animation.ValueAnimator;

final class ScrollUpdateListener implements
								ValueAnimator.AnimatorUpdateListener {
							final SettingTouchListener touchListener;
							ScrollUpdateListener(SettingTouchListener touchListener){
								this.touchListener = touchListener;
							}
							public final void onAnimationUpdate(
									ValueAnimator animation) {
								touchListener.activity.innersettingLayer.scrollTo(
										0,
										Float.valueOf(
												animation.getAnimatedValue()
														.toString()).intValue());
								touchListener.activity.innersettingLayer.postInvalidate();
							}
						}
