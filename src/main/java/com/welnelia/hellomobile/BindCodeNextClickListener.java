/*
 * Next button on BindActivity's code page. It compares the typed code with validateCode exactly,
 * without trimming, and moves to the password page only on a match.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class BindCodeNextClickListener implements View.OnClickListener {
	final BindActivity activity;
	
	BindCodeNextClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// validateCode holds the code BindCodeThread received; until it arrives every code is wrong.
		if(!activity.codeEdit.getText().toString().equals(activity.validateCode))
			new MessageDialog(activity,"请输入正确的验证码",false,null,null).show();
		else
			BindActivity.showPasswordPage(activity);
	}
}
