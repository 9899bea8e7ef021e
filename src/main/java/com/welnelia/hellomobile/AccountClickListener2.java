/*
 * Click listener that posts a message with arg1 set to 0 to the AccountActivity handler, which
 * processes it on that handler's thread.
 */
package com.welnelia.hellomobile;

import android.os.Message;
import android.view.View;

public final class AccountClickListener2 implements View.OnClickListener {
	final AccountActivity activity;
	
	public AccountClickListener2(AccountActivity activity) {this.activity = activity;}

	public final void onClick(View view) {
		Message m = activity.handler.obtainMessage();
		m.arg1=0;
		m.sendToTarget();
	}
}
