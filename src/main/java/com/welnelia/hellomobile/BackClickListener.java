/*
 * Back button handler for HelloTuyuListActivity. A click finishes the activity and does nothing
 * else.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final HelloTuyuListActivity activity;
	BackClickListener(HelloTuyuListActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the list without saving.
		activity.finish();
	}
}
