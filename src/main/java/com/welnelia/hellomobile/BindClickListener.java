package com.welnelia.hellomobile;

import android.view.View;

final class BindClickListener implements View.OnClickListener {
	final BindActivity activity;
	
	BindClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only moves BindActivity to the verify step; no input is checked here.
		activity.showVerify();
	}
}
