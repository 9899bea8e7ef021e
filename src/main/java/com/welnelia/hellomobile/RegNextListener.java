/*
 * Submit handler for RegActivity. It builds the registration payload and hands it to RegThread.
 */
package com.welnelia.hellomobile;

import android.view.View;

import com.welnelia.hellomobile.ad.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Next on the registration screen: sends buildUserJson() to the server; RegHandler takes the
 * reply. The button stays disabled until a reply fails or the input is incomplete.
 */
final class RegNextListener implements View.OnClickListener {
	final RegActivity activity;

	RegNextListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Disabled before the JSON is built, so repeated taps cannot start a second RegThread
		// while one runs.
		activity.submitButton.setEnabled(false);
		try {
			JSONObject json = activity.buildUserJson();
			// A null json means buildUserJson turned the input down. The button is enabled again
			// and no request is made.
			if (json != null) {
				new RegThread(this, json).start();
			} else {
				activity.submitButton.setEnabled(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
