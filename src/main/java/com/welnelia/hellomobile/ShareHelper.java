/*
 * Shows a list dialog of six share options and forwards the tapped position, 0 to 5 in list order,
 * to the listener. Each show() builds a fresh dialog.
 */
package com.welnelia.hellomobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The browser's share menu: a list of the six options; a tap passes its index to the listener.
 */
final class ShareHelper implements DialogInterface.OnClickListener {
	final Context context;
	final ShareOptionListener listener;

	ShareHelper(Context context, ShareOptionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	final void show() {
		new AlertDialog.Builder(context)
				.setItems(new String[] { "保存图片", "QQ", "微信朋友圈", "微信好友", "新浪微博", "更多" }, this)
				.show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A tap on a list item also dismisses the dialog, so the listener runs at most once per
		// show().
		listener.onShareOptionSelected(which);
	}
}
