/*
 * Click listener that finishes the TagHandler's activity; TagHandler attaches it to the dialog
 * shown when handling a message throws.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ErrorExitListener implements View.OnClickListener{
	final TagHandler handler;
	
	ErrorExitListener(TagHandler _handler) {
		handler = _handler;
	}
	
	@Override
	public void onClick(View v) {
		handler.activity.finish();
	}
}
