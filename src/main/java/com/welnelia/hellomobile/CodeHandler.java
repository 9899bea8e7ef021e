/*
 * Handles messages on the looper it was created with. hideLoading runs for every message,
 * including ones with other arg1 values.
 */
package com.welnelia.hellomobile;

import android.os.Handler;
import android.os.Message;

/**
 * Reply of a resent code on the code step: arg1 1 keeps the new code and restarts the minute,
 * arg1 2 shows the reply or the network text.
 */
final class CodeHandler extends Handler {
	final ResetPwdActivity activity;

	CodeHandler(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		if(msg.arg1 == 1) {
			// Replacing the code means only the newest one passes CodeNextListener. countdownStart
			// restarts ResendClickListener's 60000 ms wait.
			activity.pendingToken = msg.obj.toString();
			activity.countdownStart = System.currentTimeMillis();
		} else if(msg.arg1 == 2) {
			String text = msg.obj != null ? msg.obj.toString() : "连接网络失败，请确认网络状态后再试";
			new MessageDialog(activity, text, false, null, null).show();
		}
	}
}
