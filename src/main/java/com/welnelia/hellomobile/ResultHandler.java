/*
 * Dispatches on arg1: 0 expects a JSONArray in obj and opens TagActivity with it as the taglist
 * string and showTip true; 1 opens an InputDialog prefilled from the active crop hint, whose
 * confirm listener writes the text back to that hint.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

final class ResultHandler extends Handler {
	final LocalImageActivity activity;
	ResultHandler(LocalImageActivity activity) {this.activity = activity;}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if ( msg.arg1== 0) {
			Intent intent = new Intent();
			intent.setClass(activity,	TagActivity.class);
			intent.putExtra("showTip",true);
			// With arg1 0, a null obj throws NullPointerException and any non-array obj throws
			// ClassCastException here.
			intent.putExtra("taglist",((JSONArray)msg.obj).toString());
			activity.startActivity(intent);
		}
		if ( msg.arg1 == 1) {
			// hint1Active takes precedence over hint2Active. If neither flag is set, the dialog
			// starts empty.
			String inittext = "";
			if ( activity.cropView.hint1Active)
				inittext = activity.cropView.hintText1;
			else if ( activity.cropView.hint2Active)
				inittext = activity.cropView.hintText2;
			new InputDialog(activity,inittext,new InputConfirmListener(this)).show();
		}
	}
}
