/*
 * Handles the phone top-up button. With an 11-character phone number it opens CashApplyActivity;
 * otherwise it shows a dialog asking the user to bind a phone number first.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class PhoneTopUpClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	PhoneTopUpClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		// Length alone is checked, so, for example, 0 or 10 characters both show the dialog.
		if (activity.phoneNumber.length() != 11) {
			MessageDialog messageDialog = new MessageDialog(activity, "请在完成「绑定手机号码」后使用「手机充值」。", false, null, null);
			messageDialog.show();
		}
		else {
        	Intent intent = new Intent();
        	intent.setClass(activity, CashApplyActivity.class);
        	// The cashtype extra carries the cashtype3 string id to the shared
        	// CashApplyActivity.
        	intent.putExtra("cashtype", R.string.cashtype3);
        	activity.startActivity(intent);
		}
	}
}
