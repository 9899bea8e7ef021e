/*
 * Runs TagActivity's UI updates on the handler's thread, chosen by arg1: 0 shows a network-failure
 * dialog that finishes the activity, 1 fills the tag adapter from a JSONArray in obj and shows the
 * confirm button, 3 shows obj as a message and enables confirm again, and 2 notifies MainActivity
 * with TIPFIRST and finishes. TagSubmitThread sends 3 and 2. Any exception during handling shows a
 * failure dialog that also finishes the activity.
 */
package com.welnelia.hellomobile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welnelia.hellomobile.ad.AdUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TagHandler extends Handler {
	final TagActivity activity;
	
	TagHandler(TagActivity _activity) {
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		try {
			if(msg.arg1 == 0) {
					MessageDialog md = new MessageDialog(activity, "连接网络失败，请确认网络状态后再试", false, new ErrorDismissListener(this), null);
					md.show();	
			}
			
			if(msg.arg1 == 1) {
				if(msg.obj != null) {
					JSONArray jarray = (JSONArray) msg.obj;
					// An element whose get throws JSONException is skipped with its stack trace
					// printed and the rest still load; a null obj still hides loading and shows
					// the button.
					for(int i = 0; i < jarray.length(); i++){
						try {
							JSONObject jobject = (JSONObject)jarray.get(i);
							activity.tagAdapter.addItem(jobject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				activity.tagAdapter.notifyDataSetChanged();
				activity.hideLoading();
				activity.confirmButton.setVisibility(View.VISIBLE);
			}
			
			if(msg.arg1 == 3) {
				// A null obj makes toString throw, and the outer catch then shows the failure
				// dialog that finishes the activity.
				MessageDialog md = new MessageDialog(activity, msg.obj.toString(), false, null, null);
				md.show();
				activity.hideLoading();
				activity.confirmButton.setEnabled(true);
			}
			
			if(msg.arg1 == 2) {
				if (MainActivity.handler != null) {
					Message msg1 = MainActivity.handler.obtainMessage();
					msg1.arg1 = MainActivity.TIPFIRST;
					msg1.sendToTarget();
				}
				
				activity.finish();
			}
		} catch (Exception e) {
			MessageDialog md = new MessageDialog(activity, "连接网络失败，请确认网络状态后再试", false, new ErrorExitListener(this), null);
			md.show();	
		}
	}
}
