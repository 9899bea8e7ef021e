/*
 * Click handler that closes the list activity without saving anything.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final HelloTuyuListActivity activity;
	CancelClickListener(HelloTuyuListActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
