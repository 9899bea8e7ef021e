/*
 * Runs the network ad sync for the service off the main thread, logging any exception, then stops
 * the service for this startId whether or not the sync succeeded.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;

final class UpdateThread extends Thread {
	final HelloUpdateService service;
	final int startId;

	UpdateThread(HelloUpdateService service, int startId) {
		this.service = service;
		this.startId = startId;
	}

	public void run() {
		try	{
			AdUpdater.syncAdDataOnNetwork(service, service.immediately);
		} catch (Exception e) {
			e.printStackTrace();
		}
		service.stopSelf(startId);
	}
}
