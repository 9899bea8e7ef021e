/*
 * Starts a manual update check through UmengUpdateAgent, allowing any network rather than Wi-Fi
 * only, and routes the result to UpdateResponseListener.
 */
package com.welnelia.hellomobile;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;

final class UpdateClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	UpdateClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// The listener is registered before forceUpdate so it receives this check's result.
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
		UmengUpdateAgent.forceUpdate(activity);
	}
}
