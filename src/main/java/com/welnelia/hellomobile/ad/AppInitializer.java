/*
 * A single call to init, with any context, installs the CrashHandler singleton.
 */
package com.welnelia.hellomobile.ad;

import android.content.Context;

import com.welnelia.hellomobile.CrashHandler;

/**
 * Runs once at start: installs the crash handler, which saves and uploads crash reports.
 */
public final class AppInitializer {

	public static void init(Context context) {
		CrashHandler.getInstance().install(context);
	}
}
