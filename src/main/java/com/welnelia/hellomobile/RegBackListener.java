/*
 * Back handler for RegActivity. The launch intent goes back with RESULT_CANCELED, so the caller
 * can tell it apart from RegHandler's RESULT_OK.
 */
package com.welnelia.hellomobile;

import android.app.Activity;
import android.view.View;

/**
 * Back on the registration screen: closes it unregistered.
 */
final class RegBackListener implements View.OnClickListener {
	final RegActivity activity;

	RegBackListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, activity.launchIntent);
		activity.finish();
	}
}
