package com.welnelia.hellomobile;

import android.view.View;
import android.widget.EditText;

final class InputConfirmListener implements View.OnClickListener {
	final ResultHandler handler;
	InputConfirmListener(ResultHandler resultHandler) {this.handler = resultHandler;}

	/**
	 * The clicked view must itself be the EditText, or this cast throws.
	 */
	public final void onClick(View view) {
		final EditText edit = (EditText)view;
		// Uses the same flag order as ResultHandler, so the edit goes back to the field it was
		// prefilled from.
		if ( handler.activity.cropView.listCloseImage)
			handler.activity.cropView.bottomSlideImage = edit.getText().toString();
		else if ( handler.activity.cropView.logoImage)
			handler.activity.cropView.dateText = edit.getText().toString();
	}
}
