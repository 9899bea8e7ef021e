/*
 * Reaches the login button through the handler's activity field, so that field must be set before
 * a cancel click arrives.
 */
package com.welnelia.hellomobile;

import android.view.View;

/**
 * Cancelling the rebinding dialog only makes the login button usable again.
 */
final class DismissClickListener implements android.view.View.OnClickListener {
	final LoginHandler handler;
	
	DismissClickListener(LoginHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View view) {
		handler.activity.loginButton.setEnabled(true);
	}
}
