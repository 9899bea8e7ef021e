package com.welnelia.hellomobile;

import android.view.View;

final class VerifyCodeClickListener implements View.OnClickListener {
	final BindActivity activity;
	
	VerifyCodeClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A null phoneNumber always leads to showPassword.
		if(activity.phoneNumber!=null&&activity.phoneNumber.equals(activity.codeEdit.getText().toString()))
			new MessageDialog(activity,"请输入正确的验证码",false,null,null).show();
		else
			activity.showPassword();
	}
}
