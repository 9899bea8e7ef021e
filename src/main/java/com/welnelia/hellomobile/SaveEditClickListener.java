/*
 * Save button of AdManager's edit panel. It reads the two EditTexts inside shareLayout and writes
 * them to the page fields and the local filelist row. It may also post them on a background
 * TuyuPostThread, then hides the keyboard and runs the share-layout animation.
 */
package com.welnelia.hellomobile;

import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;

import com.welnelia.hellomobile.ad.AdDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves both edit fields as the picture's texts for adId and closes the panel. For a server picture
 * (adId > 0) with "YES" on the upload switch, a non-empty first field is also sent to the server.
 */
final class SaveEditClickListener implements View.OnClickListener {
	final AdManager page;

	SaveEditClickListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onClick(View view) {
		EditText line1 = (EditText) page.shareLayout.findViewById(R.id.textLine1Edit);
		EditText line2 = (EditText) page.shareLayout.findViewById(R.id.textLine2Edit);
		page.text1 = line1.getText().toString();
		page.text2 = line2.getText().toString();
		ContentValues values = new ContentValues();
		values.put("text1", page.text1);
		values.put("text2", page.text2);
		AdDatabase.getInstance(page.context).update("filelist", values, "adid=?",
				new String[] { String.valueOf(page.adId) });
		// Example: adId 7 with tag "YES" and text1 "hi" posts. adId 0, tag "NO" or an empty first
		// line stores locally only, and text2 alone never triggers a post.
		if (page.adId > 0 && page.listCallImage.getTag().toString().equals("YES") && !page.text1.equals("")) {
			JSONObject requestObject = new JSONObject();
			try {
				requestObject.put("adid", page.adId);
				requestObject.put("text1", page.text1);
				requestObject.put("text2", page.text2);
				// These are the account values RegHandler saved in prefs, or empty strings when
				// absent.
				requestObject.put("phoneNumber", page.prefs.getString("phoneNumber", ""));
				requestObject.put("username", page.prefs.getString("username", ""));
				new TuyuPostThread(page, R.string.inserttuyu, requestObject).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		AdManager.showTextLines(page);
		if (page.inputManager.isActive()) {
			page.inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
		AdManager.animateShareLayout(page);
	}
}
