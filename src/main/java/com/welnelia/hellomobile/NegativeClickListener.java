/*
 * Runs the dialog's negative listener when one is set, then hides the dialog. A null listener just
 * hides it.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	final MessageDialog dialog;

	NegativeClickListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if(dialog.negativeListener!=null)
			dialog.negativeListener.onClick(v);
		// This path only hides the dialog; the positive path dismisses it.
		dialog.hide();
	}
}
