/*
 * Applies the selected list entry. It stores the entry's two texts for the activity's adid in the
 * local filelist table and reports its tuyuId to the server on a background thread. It then
 * updates the lock screen's two text views and closes the activity.
 */
package com.welnelia.hellomobile;

import android.view.View;

import com.welnelia.hellomobile.ad.AdDatabase;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfirmClickListener implements View.OnClickListener {
	final HelloTuyuListActivity activity;
	ConfirmClickListener(HelloTuyuListActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		// A lastIndex below 0 means no row is selected, so only a dialog is shown and the activity
		// stays open.
		if(activity.lastIndex<0){
			( new MessageDialog(activity, "请选择图语", false, null, null)).show();
		} else {
			ListItem item = activity.adapter.getItemAt(activity.lastIndex);
			// Single quotes are doubled, so a text such as it's stays a valid SQL string literal.
			AdDatabase.getInstance(activity).execSQL(
					"update filelist set text1='" + item.text1.trim().replace("'", "''") +
							"',text2='" + item.text2.trim().replace("'", "''") + "' where adid=" + activity.adId);
			// A negative tuyuId skips the upload, so only the local row changes.
			if (item.tuyuId >= 0) {
				final JSONObject requestObject = new JSONObject();
				try {
					requestObject.put("tuyuid", item.tuyuId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				new ConfirmUploadThread(this, requestObject).start();
			}
			
			Lock2Activity.instance.text1View.setText(activity.firstText.trim());
			Lock2Activity.instance.text2View.setText(activity.secondText.trim());
			// Each text view is set GONE when its trimmed text is empty, so a blank line takes no
			// space; otherwise it is VISIBLE.
			if ( activity.firstText != null && !activity.firstText.trim().equals("")) {
				Lock2Activity.instance.text1View.setVisibility(View.VISIBLE);
			} else {
				Lock2Activity.instance.text1View.setVisibility(View.GONE);
			}
			if ( activity.secondText != null && !activity.secondText.trim().equals("")) {
				Lock2Activity.instance.text2View.setVisibility(View.VISIBLE);
			} else {
				Lock2Activity.instance.text2View.setVisibility(View.GONE);
			}
			activity.finish();
		}
	}
}
