/*
 * Passes the dialog's input field to its positiveListener if one is set, then dismisses the dialog
 * rather than hiding it.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class InputPositiveListener implements View.OnClickListener {
	final InputDialog dialog;

	InputPositiveListener(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if(dialog.positiveListener!=null)
			dialog.positiveListener.onClick(dialog.findViewById(R.id.inputtext));
		dialog.dismiss();
	}
}
