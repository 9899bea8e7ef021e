/*
 * Fires one post for the overlay and drops the reply, so the caller learns nothing of success or
 * failure.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

/**
 * Posts one tuyu request of the overlay (usetuyu or inserttuyu) off the UI thread.
 */
final class TuyuPostThread extends Thread {
	final AdManager page;
	final int urlId;
	final JSONObject requestObject;

	TuyuPostThread(AdManager adManager, int urlId, JSONObject requestObject) {
		this.page = adManager;
		this.urlId = urlId;
		this.requestObject = requestObject;
	}

	@Override
	public final void run() {
		// Off the UI thread, since postRequest waits on the network.
		AdUpdater.postRequest(page.context, urlId, requestObject);
	}
}
