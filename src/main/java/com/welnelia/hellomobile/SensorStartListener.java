/*
 * Registers the AdManager's sensor listener at the fastest rate as soon as the attached animation
 * starts. As an adapter it overrides only this callback, so end, cancel and repeat do nothing.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.hardware.SensorManager;

final class SensorStartListener extends AnimatorListenerAdapter {
	final AdManager page;

	SensorStartListener(AdManager managerPage) {
		this.page = managerPage;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
        this.page.sensorManager.registerListener(this.page.sensorListener, this.page.sensor, SensorManager.SENSOR_DELAY_FASTEST);
	}
}
