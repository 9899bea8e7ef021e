/*
 * Writes the two edit fields into the filelist row for the activity's adid. It copies the
 * activity's firstText and secondText to the lock screen's text views and closes the activity.
 */
package com.welnelia.hellomobile;

import android.view.View;
import android.widget.EditText;

import com.welnelia.hellomobile.ad.AdDatabase;

final class SaveTextClickListener implements View.OnClickListener {
	final HelloTuyuListActivity activity;
	SaveTextClickListener(HelloTuyuListActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		EditText tagview1 = (EditText) activity.findViewById(R.id.edittext1);
		EditText tagview2 = (EditText) activity.findViewById(R.id.edittext2);
		// Single quotes are doubled, so input such as it's stays a valid SQL literal.
		AdDatabase.getInstance(activity).execSQL("update filelist set text1='" + tagview1.getText().toString().replace("'", "''") + "',text2='" + tagview2.getText().toString().replace("'", "''") + "' where adid=" + activity.adId);
		Lock2Activity.instance.text1View.setText(activity.firstText.trim());
		Lock2Activity.instance.text2View.setText(activity.secondText.trim());
		// A view whose trimmed text is empty is set GONE so it takes no layout space; otherwise it
		// is VISIBLE.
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
