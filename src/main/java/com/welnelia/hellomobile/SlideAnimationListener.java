/*
 * Prepares and finishes the slide-away animation that SettingTouchListener starts on the settings
 * layer.
 */
package com.welnelia.hellomobile;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.welnelia.hellomobile.ad.AdUpdater;

final class SlideAnimationListener implements Animation.AnimationListener {
							final SettingTouchListener touchListener;
							SlideAnimationListener(SettingTouchListener touchListener){
								this.touchListener = touchListener;
							}
							public final void onAnimationEnd(Animation animation) {
								touchListener.activity.innersettingLayer.setScrollY(0);
								// The view animation only moved the drawing, so at the end the
								// layer is actually placed one screen height up and its inner
								// scroll reset. Clearing scrollSetting then allows a new gesture.
								touchListener.activity.settingLayer.setY((float) (-AdUpdater.screenHeight));
								touchListener.activity.scrollSetting = false;
							}

							public final void onAnimationRepeat(Animation animation) {
							}

							public final void onAnimationStart(Animation animation) {
								RelativeLayout.LayoutParams iparams = (RelativeLayout.LayoutParams) touchListener.activity.innersettingLayer
										.getLayoutParams();
								// Before sliding, the inner layer is sized to the screen height
								// minus the handle image's height, e.g. 1920 − 80 gives 1840 px.
								int h = AdUpdater.screenHeight
										- touchListener.activity.topsharehandle.getDrawable().getIntrinsicHeight();
								iparams.height = h;
								touchListener.activity.innersettingLayer.setLayoutParams(iparams);
							}
						}
