/*
 * Saves the two edited tag texts for the activity's adid into the local filelist table and closes
 * the activity. When the extra image is tagged YES and the first text is not empty, it also
 * uploads both texts, the adid and the stored phone number and username on a background thread.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.welnelia.hellomobile.ad.AdDatabase;

import org.json.JSONException;
import org.json.JSONObject;

final class SaveClickListener implements View.OnClickListener {
	final EditViewClickListener parent;
	SaveClickListener(EditViewClickListener parent) {
		this.parent=parent;
	}
	
	@Override
	public final void onClick(View v) {
		// The extra image must carry a tag, which ToggleImageClickListener flips between YES and
		// NO.
		String tag=parent.activity.extraImage.getTag().toString();
		EditText tagview1 = (EditText) parent.activity.findViewById(R.id.tag1);
		EditText tagview2 = (EditText) parent.activity.findViewById(R.id.tag2);
		if(tag.equals("YES")){
			// Single quotes are doubled so the texts form valid SQL literals; both branches run
			// the same update.
			AdDatabase.getInstance(parent.activity).execSQL("update filelist set text1='"+tagview1.getText().toString().replace("'", "''")+"',text2='"+tagview2.getText().toString().replace("'", "''")+"' where adid="+parent.activity.adId);
			SharedPreferences settings = parent.activity.getSharedPreferences("hello", Context.MODE_PRIVATE);
			if(tagview1.getText()!=null&&!tagview1.getText().toString().equals("")){
				final JSONObject requestObject = new JSONObject();
				try {
					requestObject.put("adid", parent.activity.adId);
					requestObject.put("text1", tagview1.getText().toString());
					requestObject.put("text2", tagview2.getText().toString());
					// Preferences that are missing are sent as empty strings.
					requestObject.put("phoneNumber", settings.getString("phoneNumber", ""));
					requestObject.put("username", settings.getString("username", ""));
					
					new SaveUploadThread(this, requestObject).start();
				} catch ( JSONException e ) {
					e.printStackTrace();
				}
			}
			parent.activity.finish();
		} else {
			AdDatabase.getInstance(parent.activity).execSQL("update filelist set text1='"+tagview1.getText().toString().replace("'", "''")+"',text2='"+tagview2.getText().toString().replace("'", "''")+"' where adid="+parent.activity.adId);
			parent.activity.finish();
		}
	}
}
