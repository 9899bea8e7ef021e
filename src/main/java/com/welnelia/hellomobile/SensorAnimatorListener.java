/*
 * Starts sensor delivery together with the animation: onAnimationStart registers the activity's
 * sensorEventListener for mSensor at SENSOR_DELAY_FASTEST, and nothing here unregisters it.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.hardware.SensorManager;

final class SensorAnimatorListener extends AnimatorListenerAdapter {
    final Lock2Activity activity;

    SensorAnimatorListener(Lock2Activity activity) {
        super();
        this.activity = activity;
    }

    public final void onAnimationStart(Animator animator) {
        this.activity.mManager.registerListener(this.activity.sensorEventListener, this.activity.mSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }
}
