package com.welnelia.hellomobile;

import android.view.View;

final class BindCodeNextClickListener implements View.OnClickListener {
	final BindActivity activity;
	
	BindCodeNextClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A null phoneNumber always leads to showPasswordPage.
		if(activity.phoneNumber!=null&&activity.phoneNumber.equals(activity.codeEdit.getText().toString()))
			new MessageDialog(activity,"请输入正确的验证码",false,null,null).show();
		else
			BindActivity.showPasswordPage(activity);
	}
}
