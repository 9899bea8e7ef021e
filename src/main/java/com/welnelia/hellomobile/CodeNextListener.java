/*
 * Next handler on ResetPwdActivity's code step. It compares the typed text with pendingToken
 * exactly, with no trimming, so a stray space fails the check.
 */
package com.welnelia.hellomobile;

import android.view.View;

/**
 * Next on the code step: the typed code must be the one the server sent.
 */
final class CodeNextListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	CodeNextListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.verifyInput.getText().toString().equals(activity.pendingToken))
			ResetPwdActivity.showNewPasswordStep(activity);
		else
			new MessageDialog(activity,"请输入正确的验证码",false,null,null).show();
	}
}
