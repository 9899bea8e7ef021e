/*
 * Sends the request holding the chosen tuyuid off the UI thread, passing the usetuyu string
 * resource to AdUpdater.requestObject, and ignores the result.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

final class ConfirmUploadThread extends Thread {
	final ConfirmClickListener parent;
	final JSONObject requestObject;
	ConfirmUploadThread(ConfirmClickListener parent, JSONObject requestObject) {
		this.parent=parent;
		this.requestObject=requestObject;
	}
	@Override
	public final void run() {
		AdUpdater.requestObject(parent.activity, R.string.usetuyu, requestObject);
	}
}
