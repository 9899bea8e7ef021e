/*
 * Fetches the used-points records for the phone number stored in prefs, on a background thread. It
 * turns each JSON object into a five-string array, sends the list to activity.handler with arg1 1,
 * then the points total with arg1 3. Any exception instead sends arg1 2, which the handler reports
 * as a network error.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class CashListLoadThread extends Thread
{
	final CashListActivity activity;

	CashListLoadThread(CashListActivity cashListActivity)
	{
		activity = cashListActivity;
	}

	public final void run()
	{
		JSONObject requestJson = new JSONObject();
		try
		{
			requestJson.put("phoneNumber", activity.prefs.getString(
				"phoneNumber", ""));
        	JSONArray jsonArray = AdUpdater.requestArray(
        			activity, 2131165296, requestJson);
        	List<String[]> dataList = new ArrayList<String[]>();
        	double total = 0;
        	// Each value in yuan is added as whole points: "0.5" and "1.25" give 50 + 125 = 175.
        	for (int i = 0; i < jsonArray.length(); i ++)
        	{
        		JSONObject json = (JSONObject) jsonArray.get(i);
        		String[] item = new String[5];
        		// A record missing any of the five keys throws JSONException, so the whole list
        		// fails with the error message.
        		item[0] = json.getString("cashtype");
        		item[1] = json.getString("cashvalue");
        		total += new BigDecimal(item[1]).movePointRight(2).
        			intValue();
        		item[2] = json.getString("cashtime");
        		item[3] = json.getString("cashstate");
        		item[4] = json.getString("cashaddress");
        		dataList.add(item);
        	}
        	// The list goes out before the total; both go to the same handler, so they arrive in
        	// this order.
        	Message msg = activity.handler.obtainMessage();
        	msg.arg1 = 1;
        	msg.obj = dataList;
        	msg.sendToTarget();
        	
        	msg = activity.handler.obtainMessage();
        	msg.arg1 = 3;
        	msg.obj = total;
        	msg.sendToTarget();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage();
			msg.arg1 = 2;
			msg.sendToTarget();
		}
	}
}
