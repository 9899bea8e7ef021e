/*
 * Finishes the snap-back animation that SettingTouchListener starts. At the end it clears any view
 * animation on the settings layer and resets scrollSetting, so the next release can start a new
 * animation.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;

final class ScrollEndListener implements Animator.AnimatorListener {
							final SettingTouchListener touchListener;
							ScrollEndListener(SettingTouchListener touchListener){
								this.touchListener = touchListener;
							}
							public final void onAnimationCancel(Animator an) {
							}

							/**
							 * ValueAnimator.cancel also calls onAnimationEnd, so the flag is reset
							 * after a cancel as well.
							 */
							public final void onAnimationEnd(Animator an) {
								touchListener.activity.settingLayer.clearAnimation();
								touchListener.activity.scrollSetting = false;
							}

							public final void onAnimationRepeat(Animator an) {
							}

							public final void onAnimationStart(Animator an) {
							}
						}
