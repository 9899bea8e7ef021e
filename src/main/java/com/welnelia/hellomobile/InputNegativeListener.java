/*
 * Passes the dialog's input field, not the tapped view, to the dialog's negativeListener if one is
 * set, then hides the dialog.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class InputNegativeListener implements View.OnClickListener {
	final InputDialog dialog;

	InputNegativeListener(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if(dialog.negativeListener!=null)
			dialog.negativeListener.onClick(dialog.findViewById(R.id.inputtext));
		dialog.hide();
	}
}
