package com.welnelia.hellomobile;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final HelloTuyuListActivity activity;
	CloseClickListener(HelloTuyuListActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the list without saving.
		activity.finish();
	}
}
