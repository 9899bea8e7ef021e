/*
 * Opens a YearPickerDialog bound to the activity's birthdayView each time the listened view is
 * clicked.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class AccountClickListener implements View.OnClickListener {
	final AccountActivity activity;
	AccountClickListener(AccountActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v){
		new YearPickerDialog(activity, activity.birthdayView).show();
	}
};
