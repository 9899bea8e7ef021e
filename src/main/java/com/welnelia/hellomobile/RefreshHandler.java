package com.welnelia.hellomobile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RefreshHandler extends Handler {
	final LocalImageActivity activity;
	RefreshHandler(LocalImageActivity activity) {this.activity = activity;}
	/**
	 * Ignores the message content. Any message swaps back to the picker and hides the preview.
	 */
	public void handleMessage(Message msg) {super.handleMessage(msg); activity.pickerLayout.setVisibility(View.VISIBLE); activity.previewLayout.setVisibility(View.GONE);}
}
