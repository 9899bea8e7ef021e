/*
 * Handles taps on the local image grid, where each position maps to an adid of -position - 2. If
 * filelist already has a file for that adid, an action dialog offers show-detail or delete;
 * otherwise the slot is remembered and the system image picker opens with request code 1.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.welnelia.hellomobile.ad.AdDatabase;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final LocalImageActivity activity;

	ImageItemClickListener(LocalImageActivity localImageActivity) {this.activity = localImageActivity;}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		AdDatabase db = AdDatabase.getInstance(activity);
		Cursor cursor = db.query("select adfilename from filelist where adid=" + (-position - 2));
		// Recorded on every tap, whichever branch follows.
		activity.statusBarTop = activity.findViewById(R.id.mainActionBar).getHeight();
		boolean has = false;
		StringBuffer fileName = new StringBuffer("");
		// Every matching row is appended, so duplicate rows for one adid join into one name; an
		// empty cursor leaves has false.
		for (; cursor.moveToNext();) {
			has = true;
			fileName.append(cursor.getString(0));
		}

		cursor.close();
		if (has)
			(new ActionDialog(activity, new ShowDetailClickListener(this,
					position), new DeleteClickListener(this, position, fileName)))
					.show();
		else {
			// Same mapping as the query, e.g. position 1 gives -3; commit writes it synchronously
			// before the picker starts.
			activity.selectedAdId = -position - 2;
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putInt("selectadid", activity.selectedAdId);
			editor.commit();
			Intent intent = new Intent("android.intent.action.PICK");
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 1);
		}
	}
}
