/*
 * Close button for LocalImageActivity: when showTip is set it hides the action panel and starts a
 * RequestThread with empty params, then always finishes the activity.
 */
package com.welnelia.hellomobile;

import android.view.View;

import org.json.JSONObject;

final class FinishClickListener2 implements View.OnClickListener {
	final LocalImageActivity activity;
	FinishClickListener2(LocalImageActivity lalocalImageActivity) {this.activity = lalocalImageActivity;}
	
	public final void onClick(View view) {
		if ( activity.showTip ) {
			JSONObject params = new JSONObject();
			activity.findViewById(R.id.actionPanel).setVisibility(
					View.GONE);
			new RequestThread(this,params).start();
		}
		activity.finish();
	}
}
