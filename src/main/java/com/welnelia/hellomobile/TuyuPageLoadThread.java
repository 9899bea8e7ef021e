/*
 * Fetches the current ad's entries page by page on a worker thread and feeds them to AdManager's
 * adapter on the UI thread.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TuyuPageLoadThread extends Thread {
	final AdManager page;

	TuyuPageLoadThread(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void run() {
		JSONObject json = new JSONObject();
		try {
			json.put("adid", this.page.adId);
			// Pages count from 0, and one JSON object is reused, so only its page value changes
			// between requests.
			int page = 0;
			while (true) {
				json.put("page", page++);
				JSONArray jsonArray = AdUpdater.requestArray(this.page.context, R.string.tuyu_load_url, json);
				if (jsonArray == null) {
					break;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.get(i);
					ListEntry listEntry = new ListEntry(this.page);
					listEntry.title = obj.getString("text1");
					listEntry.summary = obj.getString("text2");
					listEntry.count = obj.getInt("usercnt");
					listEntry.tuyuId = obj.getInt("tuyuid");
					listEntry.userName = obj.getString("username");
					// Each entry is posted through textLine1 so adapter changes happen on the UI
					// thread, with one refresh posted per page.
					this.page.textLine1.post(new AddItemRunnable2(this, listEntry));
				}
                this.page.textLine1.post(new NotifyDataRunnable2(this));
				// A page of fewer than 10 items is taken as the last. A null reply also ends the
				// loop. A JSON error stops loading, but entries already posted remain.
				if (jsonArray.length() < 10) {
					break;
				}
			}
		} catch (JSONException exe) {
            exe.printStackTrace();
		}
	}
}
