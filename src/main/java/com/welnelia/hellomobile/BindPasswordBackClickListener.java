/*
 * Back button on BindActivity's password page. A click returns to the code page, where Next checks
 * the typed code again.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class BindPasswordBackClickListener implements View.OnClickListener {
	final BindActivity activity;
	
	BindPasswordBackClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only moves BindActivity to the verify step; no input is checked here.
		BindActivity.showCodePage(activity);
	}
}
