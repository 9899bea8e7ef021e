/*
 * Stand-in for Baidu statistics (mtj-sdk). The served jar (4.0.7.6) fails bytecode verification
 * under Robolectric (VerifyError: no stack map frames), and its uploads go to hosts this machine
 * cannot reach. This keeps the four calls the app makes: events are logged and kept in a list.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class StatService {

	/** Every event as "eventId/label/acc", oldest first. */
	public static final List<String> events = new ArrayList<String>();

	private static boolean debug;

	private StatService() {
	}

	public static synchronized void onEvent(Context context, String eventId, String label, int acc) {
		events.add(eventId + "/" + label + "/" + acc);
		if (debug) {
			Log.d("StatService", eventId + " " + label + " " + acc);
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setDebugOn(boolean on) {
		debug = on;
	}
}
