package com.welnelia.hellomobile;

import android.view.View;

/**
 * Help image on the registration screen: says why nickname, sex and birthday are asked.
 */
final class RegHelpListener implements View.OnClickListener {
	final RegActivity activity;

	RegHelpListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new MessageDialog(activity, "<p>「微封面」根据您的昵称、性别和出生年份为您挑选更合适的图片和内容。</p>" +
				"<p>这些信息不会对外泄露，以后也可以在「账户积分」中修改。</p>", false, null, null).show();
	}
}
