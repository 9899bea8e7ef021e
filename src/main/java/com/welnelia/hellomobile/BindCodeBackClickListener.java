/*
 * Back button on BindActivity's code page, gated by the lastClickTime that BindNextClickListener
 * sets when it asks for a code.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class BindCodeBackClickListener implements View.OnClickListener {
	final BindActivity activity;

	BindCodeBackClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		long time = System.currentTimeMillis();
		// Within 60000 ms (one minute) of lastClickTime only a wait notice is shown. lastClickTime
		// is not updated here.
		if(time-activity.lastClickTime<60000)
		{
			// Example: a tap 45000 ms after the request shows this dialog, while one at 60000 ms
			// or later returns to the intro.
			new MessageDialog(activity,"请在1分钟内等待接收并使用验证码",false,null,null).show();
		}
		else
		{
			activity.showBindIntro();
		}
	}
}
