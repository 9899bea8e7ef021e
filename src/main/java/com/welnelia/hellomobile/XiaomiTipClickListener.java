/*
 * On each click it calls AdUtils.showPermissionEditor with MainActivity and then, in that order,
 * starts XiaomiTipActivity.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

import com.welnelia.hellomobile.ad.AdUtils;

final class XiaomiTipClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	XiaomiTipClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
	    AdUtils.showPermissionEditor(activity);
		Intent intent = new Intent();
		intent.setClass(activity, XiaomiTipActivity.class);
		activity.startActivity(intent);
	}
}
