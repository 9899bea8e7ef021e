package com.welnelia.hellomobile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RefreshHandler extends Handler {
	final LocalImageActivity activity;
	RefreshHandler(LocalImageActivity activity) {this.activity = activity;}
	/**
	 * Ignores the message content. Any message swaps back to the picker, hides the preview and
	 * reloads the grid here on the UI thread so that the new row shows up; a save without a chosen
	 * slot shows the error instead.
	 */
	public void handleMessage(Message msg) {super.handleMessage(msg); activity.pickerLayout.setVisibility(View.VISIBLE); activity.previewLayout.setVisibility(View.GONE);
		if (activity.selectedAdId == 0) new MessageDialog(activity, "系统发生异常，请重试", false, null, null).show();
		else activity.reloadImages();}
}
