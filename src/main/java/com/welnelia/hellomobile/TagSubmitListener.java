/*
 * Starts a TagSubmitThread when confirm is clicked, disabling the button first so a second tap
 * cannot start another submit until TagHandler enables it again after a failure reply.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class TagSubmitListener implements View.OnClickListener {
	final TagActivity activity;
	
	TagSubmitListener(TagActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.confirmButton.setEnabled(false);
		TagSubmitThread tst = new TagSubmitThread(this);
		tst.start();
	}
}
