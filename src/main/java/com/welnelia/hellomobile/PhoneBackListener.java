/*
 * Back handler for ResetPwdActivity's phone step. Finishing the activity drops any number, code
 * and countdown it holds.
 */
package com.welnelia.hellomobile;

import android.view.View;

/**
 * Back on the phone step: leaves the reset and returns to the login screen.
 */
final class PhoneBackListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	PhoneBackListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
