/*
 * Click handler for RegActivity's birthday view. Each tap builds and shows a new YearPickerDialog
 * that is given that view.
 */
package com.welnelia.hellomobile;

import android.view.View;

/**
 * Birthday field of the registration screen: opens a YearPickerDialog bound to it.
 */
final class BirthdayClickListener implements View.OnClickListener {
	final RegActivity activity;

	BirthdayClickListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new YearPickerDialog(activity, activity.birthdayView).show();
	}
}
