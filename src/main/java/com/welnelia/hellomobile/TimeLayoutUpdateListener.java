/*
 * Moves the given view horizontally to the animator's current value on every frame.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;
import android.view.View;

final class TimeLayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final Lock2Activity activity;
    final View view;

    TimeLayoutUpdateListener(Lock2Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final void onAnimationUpdate(ValueAnimator _animation) {
        // Parsing toString() accepts an Integer or a Float value; intValue() truncates, so 120.8
        // puts the view at x 120.
        Float currentX = Float.valueOf(_animation.getAnimatedValue().toString());
        view.setX(((float)currentX.intValue()));
    }
}
