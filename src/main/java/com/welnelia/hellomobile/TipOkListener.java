/*
 * Finishes the XiaomiTipActivity it was built with when its view is tapped.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class TipOkListener implements View.OnClickListener {
	final XiaomiTipActivity activity;

	TipOkListener(XiaomiTipActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.finish();

	}
}
