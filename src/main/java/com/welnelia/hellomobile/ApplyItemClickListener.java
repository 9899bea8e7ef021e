/*
 * Click handler on AdManager's tuyu list panel. It reads the row that ItemSelectListener2 stored
 * in selectedRow and copies that entry's texts into the page and the local filelist table. It then
 * posts a use report on a background TuyuPostThread, so the click never waits on the network.
 */
package com.welnelia.hellomobile;

import android.content.ContentValues;
import android.view.View;

import com.welnelia.hellomobile.ad.AdDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the chosen list row's texts on the picture: stores them for adId, reports the use of a
 * server tuyu and closes the list.
 */
final class ApplyItemClickListener implements View.OnClickListener {
	final AdManager page;

	ApplyItemClickListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onClick(View view) {
		// selectedRow is -1 after RefreshClickListener clears the list, so a tap before any row is
		// chosen only shows a prompt.
		if (page.selectedRow < 0) {
			page.showMessage("请选择图语");
			return;
		}
		ListEntry entry = page.adAdapter.getEntry(page.selectedRow);
		page.text1 = entry.title.trim();
		page.text2 = entry.summary.trim();
		ContentValues values = new ContentValues();
		values.put("text1", page.text1);
		values.put("text2", page.text2);
		// Only rows whose adid equals adId change. If none match, nothing is stored, but
		// page.text1 and text2 still hold the new texts.
		AdDatabase.getInstance(page.context).update("filelist", values, "adid=?",
				new String[] { String.valueOf(page.adId) });
		// Only server rows (tuyuId 0 or above) are reported as used.
		if (entry.tuyuId >= 0) {
			JSONObject requestObject = new JSONObject();
			try {
				requestObject.put("tuyuid", entry.tuyuId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new TuyuPostThread(page, R.string.usetuyu, requestObject).start();
		}
		AdManager.showTextLines(page);
		AdManager.animateListLayout(page);
	}
}
