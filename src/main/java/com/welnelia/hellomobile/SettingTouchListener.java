/*
 * Lets the user drag the settings panel vertically, then on release either slides it off screen or
 * snaps it back. Down records the start Y, each move scrolls the inner layer by that step's delta,
 * and up checks the last step's direction and the total distance. Both release paths set the
 * activity's scrollSetting, which SlideAnimationListener or ScrollEndListener clears when its
 * animation ends.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.welnelia.hellomobile.ad.AdUpdater;

final class SettingTouchListener implements View.OnTouchListener {
		/**
		 * downY is the press point; lastY and currentY are the previous and latest positions,
		 * whose difference is each move's offset.
		 */
		private float downY;
		private float lastY;
		private float currentY;
		private TranslateAnimation slideAnimation;
		final Lock2Activity activity;
		SettingTouchListener(
				Lock2Activity activity) {
							this.activity = activity;
						}
						public final boolean onTouch(
								View view,
								MotionEvent ev) {
							float offset = 0;
							if (ev.getAction() == MotionEvent.ACTION_DOWN) {
								this.downY = ev.getY();
								this.lastY = this.downY;
								this.currentY = this.lastY;
							}
							if (ev.getAction() == MotionEvent.ACTION_MOVE) {
								this.lastY = this.currentY;
								this.currentY = ev.getY();
								offset = this.currentY - this.lastY;
								// Subtracting the delta makes the content follow the finger: a 15
								// px drag down at scrollY 40 gives scrollY 25.
								activity.innersettingLayer.scrollTo(
										0,
										(int) (activity.innersettingLayer.getScrollY() - offset));
								activity.innersettingLayer.postInvalidate();
							}
							if (ev.getAction() == MotionEvent.ACTION_UP) {
								activity.settingLayer.getTop();
								this.currentY = ev.getY();
								// currentY < lastY requires the final step to point upward. With
								// screenHeight 1920, integer division sets the distance threshold
								// at 96 px.
								float difference = Math.abs(this.currentY - this.downY);
								// an upward swipe longer than a twentieth of the screen slides the settings away
								if ((this.currentY < this.lastY)
										&& (difference > (AdUpdater.screenHeight / 20))) {
									// The flag stops a second release from starting another
									// animation while one is still running.
									if (activity.scrollSetting == false) {
										activity.scrollSetting = true;
										// Translates from 0 to minus the screen height over 800
										// ms. Fill-after keeps it drawn off screen until
										// SlideAnimationListener moves the layer there.
										this.slideAnimation = new TranslateAnimation(0, 0, 0,
												-AdUpdater.screenHeight);
										this.slideAnimation.setDuration(800);
										this.slideAnimation.setFillAfter(true);
										this.slideAnimation.setRepeatMode(Animation.RESTART);
										this.slideAnimation
												.setAnimationListener(new SlideAnimationListener(this));
										this.slideAnimation
												.setInterpolator(new DecelerateInterpolator());
										activity.settingLayer.startAnimation(this.slideAnimation);
									}
								} else {
									if (activity.scrollSetting == false) {
										activity.scrollSetting = true;
										// Animates the inner scroll from its current value back to
										// 0 in 400 ms with overshoot tension 3. Each frame's value
										// goes to ScrollUpdateListener2.
										ValueAnimator animator = ValueAnimator.ofFloat(
												activity.innersettingLayer.getScrollY(),
												0);
										animator
												.setInterpolator(new AnticipateOvershootInterpolator(
														3.0f));
										animator
												.addUpdateListener(new ScrollUpdateListener2(this));
										animator.addListener(new ScrollEndListener(this));
										animator.setDuration(400);
										animator.start();
									}
								}
							}
							// Returning false leaves the event unconsumed, so the view's own touch
							// handling still runs.
							return false;
						}
					}
