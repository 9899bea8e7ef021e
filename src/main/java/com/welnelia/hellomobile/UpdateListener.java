/*
 * Receives the result of a Umeng update check for HelloUpdateService and shows the update
 * notification only for status 0; every other status is ignored.
 */
package com.welnelia.hellomobile;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateListener implements UmengUpdateListener{
	final HelloUpdateService service;

	UpdateListener(HelloUpdateService service) {
		this.service = service;
	}

	@Override
	public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch(updateStatus)
		{
		case 0: // has update
			UmengUpdateAgent.showUpdateNotification(service, updateInfo);
			break;
		}
	}
}
