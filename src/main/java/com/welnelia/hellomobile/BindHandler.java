/*
 * Handles messages from BindActivity's binding flow on the UI thread and chooses the action by
 * msg.arg1. A value of 1 shows the intro, 4 reports a successful bind, and 3 hides the loading
 * state and shows an error.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class BindHandler extends Handler {
	final BindActivity activity;
	BindHandler(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.arg1 == 1) {
            this.activity.showBindIntro();
		}

		if (msg.arg1 == 4) {
			String messages = "您的设备已经成功绑定"
					+ this.activity.phoneEdit.getText();
			// A stored number 11 characters long means an earlier binding, so the message also
			// says that number was unbound.
			if (this.activity.prefs.getString("phoneNumber", "").length() == 11) {
				messages += ",原来的手机号码"
						+ this.activity.prefs.getString("phoneNumber", "")
						+ "已解除与这台设备的绑定。";
			}
			MessageDialog dialog = new MessageDialog(this.activity, messages,
					false, new FinishClickListener3(this), null);
			dialog.show();
			// The new number is saved after the dialog appears. The dialog's button finishes the
			// activity through FinishClickListener3.
			SharedPreferences.Editor editor = this.activity.prefs.edit();
			editor.putString("phoneNumber", this.activity.phoneEdit.getText()
					.toString());
			editor.commit();
		}

		if (msg.arg1 == 3) {
            this.activity.hideLoading();
			// A null obj gets a generic network failure text; otherwise obj's text is shown as is.
			if (msg.obj == null) {
				MessageDialog dialog = new MessageDialog(this.activity,
						"连接网络失败，请确认网络状态后再试", false, null, null);
				dialog.show();
			} else {
				MessageDialog dialog = new MessageDialog(this.activity,
						msg.obj.toString(), false, null, null);
				dialog.show();
			}
		}
	}
}
