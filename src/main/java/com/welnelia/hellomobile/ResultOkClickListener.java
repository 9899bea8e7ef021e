/*
 * On click, returns RESULT_OK with the activity's resultIntent to the caller and closes the
 * activity.
 */
package com.welnelia.hellomobile;

import android.app.Activity;
import android.view.View;

final class ResultOkClickListener implements View.OnClickListener {
	final AccountMessageHandler host;
	ResultOkClickListener(AccountMessageHandler host) {
		this.host=host;
	}
	@Override
	public void onClick(View v) {
		host.activity.setResult(Activity.RESULT_OK, host.activity.resultIntent);
		host.activity.finish();
	}
}
