/*
 * Back handler for ResetPwdActivity's code step. pendingToken and countdownStart stay set, so the
 * resend wait still holds.
 */
package com.welnelia.hellomobile;

import android.view.View;

/**
 * Back on the code step: returns to the phone step.
 */
final class CodeBackListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	CodeBackListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showPhoneStep();
	}
}
