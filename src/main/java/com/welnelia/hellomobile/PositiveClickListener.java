/*
 * Forwards a positive-button click to the dialog's positiveListener, skipping it when null, so the
 * dialog closes either way.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	final MessageDialog dialog;

	PositiveClickListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The caller's action runs first, then the dialog is dismissed.
		if(dialog.positiveListener!=null)
			dialog.positiveListener.onClick(v);
		dialog.dismiss();
	}
}
