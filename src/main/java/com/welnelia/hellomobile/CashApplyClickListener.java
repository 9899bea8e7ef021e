/*
 * Handles the cash-apply button. Unless MainActivity holds an 11-character phone number, it shows
 * a dialog asking the user to bind a phone number first; otherwise it opens CashApplyActivity.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class CashApplyClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	CashApplyClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		// Only the length is checked, so any other length, including 0 for an empty string, shows
		// the dialog.
		if (activity.phoneNumber.length() != 11) {
			MessageDialog messageDialog = new MessageDialog(activity, "请在完成「绑定手机号码」后使用「申请提现」。", false, null, null);
			messageDialog.show();
		}
		else {
        	Intent intent = new Intent();
        	intent.setClass(activity, CashApplyActivity.class);
        	// The cashtype extra carries the cashtype1 string id to the shared CashApplyActivity.
        	intent.putExtra("cashtype", R.string.cashtype1);
        	activity.startActivity(intent);
		}
	}
}
