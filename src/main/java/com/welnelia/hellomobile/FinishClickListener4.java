/*
 * Reaches the activity through the PasswordHandler that built the dialog and finishes it. No
 * result is set before finishing.
 */
package com.welnelia.hellomobile;

import android.view.View;

/**
 * OK of the reset-done dialog: closes ResetPwdActivity, back to the login screen.
 */
final class FinishClickListener4 implements View.OnClickListener {
	final PasswordHandler handler;

	FinishClickListener4(PasswordHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		this.handler.activity.finish();
	}
}
