/*
 * Posts the new tag texts, adid, phone number and username off the UI thread, passing the
 * inserttuyu string resource to AdUpdater.postRequest, and ignores the response.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

final class SaveUploadThread extends Thread {
	final SaveClickListener parent;
	final JSONObject requestObject;
	SaveUploadThread(SaveClickListener parent, JSONObject requestObject) {
		this.parent=parent;
		this.requestObject=requestObject;
	}
	@Override
	public final void run() {
		AdUpdater.postRequest(parent.parent.activity, R.string.inserttuyu, requestObject);
	}
}
