/*
 * Copies the confirmed text into whichever crop-view hint is active, checking hint1Active first;
 * with neither flag set the text is dropped.
 */
package com.welnelia.hellomobile;

import android.view.View;
import android.widget.EditText;

final class InputConfirmListener implements View.OnClickListener {
	final ResultHandler handler;
	InputConfirmListener(ResultHandler resultHandler) {this.handler = resultHandler;}

	public final void onClick(View view) {
		// The clicked view itself must be the EditText; any other view type throws
		// ClassCastException.
		final EditText edit = (EditText)view;
		if ( handler.activity.cropView.hint1Active)
			handler.activity.cropView.hintText1 = edit.getText().toString();
		else if ( handler.activity.cropView.hint2Active)
			handler.activity.cropView.hintText2 = edit.getText().toString();
	}
}
