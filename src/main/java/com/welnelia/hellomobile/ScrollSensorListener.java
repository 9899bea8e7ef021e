/*
 * Writes AdManager.tiltX on every sensor event. The cast truncates toward zero, so a reading of
 * 2.9 gives -2 and any reading smaller than 1 in size gives 0.
 */
package com.welnelia.hellomobile;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * The overlay's twin of AccelerometerListener: the x-axis reading becomes the pan factor that
 * ScrollUpdateListener3 reads.
 */
final class ScrollSensorListener implements SensorEventListener {
	final AdManager page;

	ScrollSensorListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		page.tiltX = (int) -event.values[0];
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
