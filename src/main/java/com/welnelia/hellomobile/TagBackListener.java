/*
 * Back button for TagActivity: if MainActivity.handler exists it is sent a message with arg1
 * TIPFIRST, and the activity is finished either way.
 */
package com.welnelia.hellomobile;

import android.os.Message;
import android.view.View;

final class TagBackListener implements View.OnClickListener {
	final TagActivity activity;
	
	TagBackListener(TagActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		if (MainActivity.handler!=null) {
			Message msg=MainActivity.handler.obtainMessage();
			msg.arg1=MainActivity.TIPFIRST;
			msg.sendToTarget();
		}
		
		activity.finish();
	}

}
