/*
 * Handles ResetPasswordThread's messages. hideLoading runs first for every message, and arg1
 * values other than 3 and 4 only hide the loading state.
 */
package com.welnelia.hellomobile;

import android.os.Handler;
import android.os.Message;

/**
 * Reply of the password reset: arg1 4 says it is done and its OK returns to the login screen,
 * arg1 3 shows the reply or the network text.
 */
final class PasswordHandler extends Handler {
	final ResetPwdActivity activity;

	PasswordHandler(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.hideLoading();
		if(msg.arg1 == 4) {
			// FinishClickListener4 gets this handler so it can reach the activity it finishes.
			new MessageDialog(activity, "密码已经重置成功，请使用新密码登录。", false, new FinishClickListener4(this), null).show();
		} else if(msg.arg1 == 3) {
			String text = msg.obj != null ? msg.obj.toString() : "连接网络失败，请确认网络状态后再试";
			new MessageDialog(activity, text, false, null, null).show();
		}
	}
}
