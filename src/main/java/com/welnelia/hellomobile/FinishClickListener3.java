/*
 * Closes the BindActivity reached through the BindHandler when the bind success dialog's button is
 * tapped.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class FinishClickListener3 implements View.OnClickListener {
	final BindHandler handler;

	FinishClickListener3(BindHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
        this.handler.activity.finish();
	}
}
