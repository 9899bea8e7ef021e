/*
 * When the settings layer's slide-out animation ends, parks the layer one screen height above the
 * top and resets its scroll, so it rests off screen and unscrolled.
 */
package com.welnelia.hellomobile;

import android.view.animation.Animation;

import com.welnelia.hellomobile.ad.AdUpdater;

final class SlideOutListener implements Animation.AnimationListener {
    final Lock2Activity activity;

    SlideOutListener(Lock2Activity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation) {
        this.activity.settingLayer.setY(((float) (-AdUpdater.screenHeight)));
        this.activity.settingLayer.scrollTo(0, 0);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
