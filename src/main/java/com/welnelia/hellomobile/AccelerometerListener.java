/*
 * Feeds Lock2Activity.sensorLocation from sensor events. Each event overwrites the previous value,
 * and accuracy changes are ignored.
 */
package com.welnelia.hellomobile;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Turns the accelerometer's x-axis reading into the pan factor that SensorUpdateListener
 * reads. The reading is negative while the right edge tilts down, so the picture pans toward the
 * lower edge; a phone held level gives 0 and stops the pan.
 */
final class AccelerometerListener implements SensorEventListener {
	final Lock2Activity activity;

	AccelerometerListener(Lock2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// The int cast truncates toward zero, so a reading of 3.7 gives -3, one of -2.4 gives 2,
		// and any reading between -1 and 1 gives 0.
		activity.sensorLocation = (int) -event.values[0];
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
