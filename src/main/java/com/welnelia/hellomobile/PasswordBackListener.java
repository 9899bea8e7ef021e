/*
 * Back handler for ResetPwdActivity's new-password step. It clears nothing itself, so pendingToken
 * still passes the code check.
 */
package com.welnelia.hellomobile;

import android.view.View;

/**
 * Back on the new-password step: returns to the code step.
 */
final class PasswordBackListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	PasswordBackListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ResetPwdActivity.showCodeStep(activity);
	}
}
