/*
 * Submits the user's tag choice off the UI thread and reports to TagActivity's handler. It sends
 * the stored phone number and the comma-joined tagid values of every checked position to the demo
 * endpoint; a null reply or one without SUCCESS goes to the handler as arg1 3 with the reply in
 * obj. On success it sends the local positive ad ids to the ads endpoint, deletes the files and
 * filelist rows for the ids the reply lists, starts a CleanupThread to resync, and posts arg1 2 to
 * close the activity.
 */
package com.welnelia.hellomobile;

import android.database.Cursor;
import android.os.Message;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class TagSubmitThread extends Thread {
	final TagSubmitListener listener;
	
	TagSubmitThread(TagSubmitListener _listener) {
		listener = _listener;
	}
	
	@Override
	public void run() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("phoneNumber", listener.activity.preferences.getString("phoneNumber", null));
			String selectedTagIdList = "";
			// Loops by index 0..size-1, relying on one checkedStates key per position; states 0
			// true, 1 false, 2 true for tagids 5, 8, 9 give "5,9," before the trailing comma is
			// cut.
			int length = listener.activity.tagAdapter.checkedStates.keySet().size();
			for(int i = 0; i < length; i++) {
				if((Boolean) listener.activity.tagAdapter.checkedStates.get(i)) {
					selectedTagIdList += listener.activity.tagAdapter.getJSONItem(i).get("tagid").toString()+ ",";
				}
			}
			
			if(selectedTagIdList.length() != 0){
				selectedTagIdList = selectedTagIdList.substring(0, selectedTagIdList.length() - 1);
			}
			
			jObject.put("selectTagIdList", selectedTagIdList);

			// The reply counts as success if it contains SUCCESS anywhere; a null reply takes the
			// failure path.
			String responseBody = AdUpdater.postRequest(listener.activity, R.string.demo, jObject);
			if(responseBody == null || responseBody.indexOf("SUCCESS") < 0 ) {
				Message msg = listener.activity.handler.obtainMessage();
				msg.arg1 = 3;
				msg.obj = responseBody;
				msg.sendToTarget();	
			} else {
				
				AdDatabase ad = AdDatabase.getInstance(listener.activity);
				// Only ids above 0 are sent; with none, the ads request and deletions are skipped,
				// but the cleanup and the arg1 2 message still run.
				Cursor c = ad.query("select adid from filelist where adid>0");
				String adidList = "";
				while(c.moveToNext()) {
					adidList += c.getInt(0) + ",";
				}
				c.close();
				
				if(adidList.length()>0){
					adidList = adidList.substring(0, adidList.length() - 1);
					
					jObject = new JSONObject();
					jObject.put("phoneNumber", listener.activity.preferences.getString("phoneNumber", null));
					jObject.put("adidlist", adidList);
					responseBody = AdUpdater.postRequest(listener.activity, R.string.ads, jObject);
					// the reply is put into SQL below, so only a list of ids is let through
					if(responseBody != null && responseBody.replaceAll("\"", "").matches("[0-9,\\s]*")) {
						// Quotes are stripped so a reply such as "3","7" becomes 3,7 for the IN
						// lists below.
						responseBody = responseBody.replaceAll("\"", "");
						
						c = ad.query("select adfilename from filelist where adid in(" + responseBody.replaceAll("\"", "") +")");
						while(c.moveToNext()) {
						    String filename = c.getString(0);
						    // Each file is looked up under AdUpdater.getLocalDir() and deleted
						    // only if it exists, before the rows naming it are removed below.
						    File file = new File(AdUpdater.getLocalDir() + "/" + filename);
						    if (file.exists()){
						    	file.delete();
							}
						}
						c.close();
						
						ad.execSQL("delete from filelist where adid in(" + responseBody.replaceAll("\"", "") + ")");
					}
				}
				
				// Started before arg1 2 is posted and runs on its own, reaching the activity
				// through this thread's listener even after the activity has finished.
				CleanupThread cleanupThread = new CleanupThread(this);
				cleanupThread.start();
				
				Message msg = listener.activity.handler.obtainMessage();
				msg.arg1 = 2;
				msg.sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
