/*
 * Wraps the window's bar colours behind an API 21 check; below that level every call does nothing.
 */
package com.welnelia.hellomobile.ad;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Colours the status and navigation bars of the activity's window (API 21 and up).
 */
public final class StatusBarHelper {
	final Activity activity;

	public StatusBarHelper(Activity activity) {
		this.activity = activity;
	}

	public final void init() {
		if (Build.VERSION.SDK_INT >= 21) {
			// The colour setters take effect only once this flag is set, so init must come before
			// them.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
	}

	public final void setStatusBarColor(int color) {
		if (Build.VERSION.SDK_INT >= 21) {
			activity.getWindow().setStatusBarColor(color);
		}
	}

	public final void setNavigationBarColor(int color) {
		if (Build.VERSION.SDK_INT >= 21) {
			activity.getWindow().setNavigationBarColor(color);
		}
	}
}
