/*
 * Click listener that finishes the TagHandler's activity; TagHandler attaches it to the
 * network-failure dialog shown for arg1 0.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ErrorDismissListener implements View.OnClickListener {
	final TagHandler handler;
	
	ErrorDismissListener(TagHandler _handler) {
		handler = _handler;
	}
	
	@Override
	public void onClick(View v) {
		handler.activity.finish();
	}
}
