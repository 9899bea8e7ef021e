/*
 * Runs AdUpdater.syncAdDataOnNetwork off the UI thread for the activity reached through the given
 * TagSubmitThread's listener, printing any exception rather than rethrowing it.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;

final class CleanupThread extends Thread {
	final TagSubmitThread thread;
	
	CleanupThread(TagSubmitThread _thread) {
		thread = _thread;
	}
	
	@Override
	public void run() {
		try {
			AdUpdater.syncAdDataOnNetwork(thread.listener.activity, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
