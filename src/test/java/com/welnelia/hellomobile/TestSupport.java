package com.welnelia.hellomobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.welnelia.hellomobile.server.HelloStubServer;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** What every test of a job needs: mounted storage, a device id, the stand-in server, and a wait. */
final class TestSupport {

	static final String IMEI = "860000000000001";

	private TestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Mounts external storage and gives the phone a device id; starts the server when asked. */
	static HelloStubServer device(boolean withServer) throws java.io.IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		Thread.setDefaultUncaughtExceptionHandler(null);
		return withServer ? HelloStubServer.start(18080) : null;
	}

	/** Runs the main looper until the condition holds (threads of the app post back to it). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}
}
