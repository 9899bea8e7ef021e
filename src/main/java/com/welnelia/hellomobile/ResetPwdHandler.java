/*
 * Handles ResetCodeThread's messages for the phone step. hideLoading runs on every message.
 */
package com.welnelia.hellomobile;

import android.os.Handler;
import android.os.Message;

/**
 * Reply of the phone step's code request: arg1 1 keeps the code and opens the code step, arg1 2
 * shows the reply or the network text.
 */
final class ResetPwdHandler extends Handler {
	final ResetPwdActivity activity;

	ResetPwdHandler(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		if(msg.arg1 == 1) {
			activity.pendingToken = msg.obj.toString();
			// The number is copied only now, so pendingPhone is always one a code was sent to.
			// PasswordSubmitListener and ResendClickListener read it.
			activity.pendingPhone = activity.phoneNumber;
			// Starts the 60000 ms wait that ResendClickListener checks.
			activity.countdownStart = System.currentTimeMillis();
			ResetPwdActivity.showCodeStep(activity);
		} else if(msg.arg1 == 2) {
			String text = msg.obj != null ? msg.obj.toString() : "连接网络失败，请确认网络状态后再试";
			new MessageDialog(activity, text, false, null, null).show();
		}
	}
}
