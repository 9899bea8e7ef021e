/*
 * Shows or hides SuperActivity's loading_page view on the handler's thread: arg1 1 makes it
 * visible, 2 sets it GONE, and any other value or a missing view changes nothing.
 */
package com.welnelia.hellomobile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SuperHandler extends Handler {
	final SuperActivity activity;
	
	SuperHandler(SuperActivity _activity) {
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if(msg.arg1 == 1) {
			View loading = activity.findViewById(R.id.loading_page);
			if(loading != null) {
				loading.setVisibility(View.VISIBLE);
			}
		}
			
		if(msg.arg1 == 2) {
			View loading = activity.findViewById(R.id.loading_page);
			if(loading != null) {
				loading.setVisibility(View.GONE);
			}
		}
	}


}
