/*
 * One static call sets LAYOUT_STABLE on the decor view, replacing any other system UI flags it
 * held.
 */
package com.welnelia.hellomobile.ad;

import android.view.View;

/**
 * Keeps the decor view's content insets stable while the system bars show or hide.
 */
public final class StatusBarStyler {

	public static void apply(View decorView) {
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}
}
