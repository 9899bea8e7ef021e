/*
 * Pans the picture sideways on each frame. The size of the change in the animated float, times
 * sensorLocation and 0.3, becomes a step clamped to 4 px either way. The step is applied to
 * showView and showBlurView together, so both stay aligned, and only while the image still has
 * room in that direction.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.welnelia.hellomobile.ad.AdUpdater;

final class SensorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
							final Lock2Activity activity;
							private float lastValue;
							SensorUpdateListener(
									Lock2Activity activity) {
								this.activity = activity;
								this.lastValue = 0;
							}
							public final void onAnimationUpdate(
									ValueAnimator animation) {
								new Matrix(this.activity.showView
										.getImageMatrix());
								float f = ((Float) animation.getAnimatedValue())
										.floatValue();
								// lastValue starts at 0, so the first frame's step comes from the
								// whole first value.
								float z = this.lastValue - f;
								this.lastValue = f;
								// The sign comes from sensorLocation alone. A change of 0.5 with
								// sensorLocation 10 gives 1.5; a change of 4 gives 12, which is
								// cut to 4.
								float scrollx = Math.abs(z) * this.activity.sensorLocation * 0.3f;
								if (scrollx > 4) {
									scrollx = 4;
								}
								if (scrollx < -4) {
									scrollx = -4;
								}

								BitmapDrawable drawable = (BitmapDrawable) this.activity.showView
										.getDrawable();
								if (drawable != null) {
									// How far the scaled image is wider than the screen, which is
									// the largest scrollX that still shows image.
									float width = (drawable.getIntrinsicWidth() * this.activity.matixscale)
											- AdUpdater.screenWidth;
									// scroll only while the image has room left in that direction
									if ((!(scrollx < 0) || this.activity.showView.getScrollX() > 1)
											&& (scrollx != 0)
											&& (!(scrollx > 0) || !(this.activity.showView.getScrollX() > (width - 2)))) {
										this.activity.showView
												.scrollBy((int) (scrollx + 0.5), 0);
										this.activity.showBlurView
												.scrollBy((int) (scrollx + 0.5), 0);
										this.activity.showView.invalidate();
									}
								}
							}
						}
