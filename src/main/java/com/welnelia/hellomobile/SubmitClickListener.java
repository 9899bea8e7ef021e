/*
 * Builds the account JSON and hands it to a SubmitInfoThread. A null result re-enables the button
 * at once.
 */
package com.welnelia.hellomobile;

import android.view.View;

import com.welnelia.hellomobile.ad.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubmitClickListener implements View.OnClickListener {
	final AccountActivity activity;

	public SubmitClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Disabling first stops a second tap from starting a duplicate submission while this one
		// is being built and sent.
		this.activity.submitButton.setEnabled(false);
		JSONObject json;
		try {
			json = this.activity.buildAccountJson();
			if (json != null) {
				new SubmitInfoThread(this, json).start();
			} else {
				this.activity.submitButton.setEnabled(true);
			}

			return;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
