/*
 * Runs the splash-screen work off the UI thread and keeps the splash up for at least about three
 * seconds. It posts arg1 1 to StartActivity's handler to start the animation, then, if a phone
 * number is stored, sends it with a comma-separated list of filelist ids to the sync endpoint and
 * removes the stored profile keys when the reply contains "error". It ends by sending a message
 * with arg1 0, even after an exception, which makes the handler switch to MainActivity.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Message;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;

import org.json.JSONObject;

//页面加载及数据加载线程
final class StartLoadThread extends Thread {
	final StartActivity activity;
	final JSONObject params;

	StartLoadThread(StartActivity _activity, JSONObject _params) {
		activity = _activity;
		params = _params;
	}
	
	@Override
	public void run() {
		try {
			Message msg = activity.handler.obtainMessage();
			msg.arg1 = 1;
			msg.sendToTarget();
			
			long loadStartTime = System.currentTimeMillis();
			
			SharedPreferences preferences = activity.getSharedPreferences("hello", Context.MODE_PRIVATE);
			String phoneNumber = preferences.getString("phoneNumber", null);	
			
			// With no stored phone number no request is made and only the minimum wait applies.
			if(phoneNumber != null) {
				params.put("phoneNumber", phoneNumber);
				
				AdDatabase db = AdDatabase.getInstance(activity);
				
				Cursor c = db.query("select * from filelist");
				StringBuffer buffer = new StringBuffer();
				
				while(c.moveToNext()) {
					// Column 0 of each row is read as an int; rows 3 and 7 give "3,7," and the
					// trailing comma is cut below, while an empty table sends an empty string.
					buffer.append(c.getInt(0)).append(",");
				}
				c.close();
				
				if(buffer.length() > 0) {
					buffer.deleteCharAt(buffer.length() - 1);
				}
				params.put("adidlist", buffer.toString());
				String responseBody = AdUpdater.postRequest(activity, R.string.sync, params);
				if(responseBody != null && responseBody.indexOf("error") >= 0) {
					//重新设置销毁数据
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove("phoneNumber");
					editor.remove("sex");
					editor.remove("birthday");
					editor.remove("username");
					editor.commit();
				}				
			}
			
			long loadEndTime = System.currentTimeMillis();
			// Pads the elapsed load time up to 3000 ms: a 1200 ms load sleeps 1800 ms, and a load
			// of 3000 ms or more skips the sleep.
			long wait4show = 3000 - (loadEndTime - loadStartTime);
			if(wait4show > 0) {
				Thread.sleep(3000 - (loadEndTime - loadStartTime));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		// Placed outside the try so the splash always ends; arg1 stays 0 on a freshly obtained
		// message.
		Message msg = activity.handler.obtainMessage();
		msg.sendToTarget();
	}
}
