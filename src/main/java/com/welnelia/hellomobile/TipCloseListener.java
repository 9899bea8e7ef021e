/*
 * Finishes the XiaomiTipActivity it was built with when its view is tapped.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class TipCloseListener implements View.OnClickListener {
	final XiaomiTipActivity activity;

	TipCloseListener(XiaomiTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
