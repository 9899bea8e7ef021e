/*
 * Loads the list for the activity's adid from the server page by page on a background thread. It
 * posts each parsed row, then a data-changed notice, to the list view's UI thread. Paging stops on
 * a null response, on a page of fewer than 10 rows, or on any JSON error.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ListLoadThread extends Thread {
	final HelloTuyuListActivity activity;
	ListLoadThread(HelloTuyuListActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void run() {
		JSONArray result;
		JSONObject object;
		boolean ended = false;
		try {
			int pageCount = 0;
			object = new JSONObject();
			object.put("adid", activity.adId);
			
			while ( !ended ) {
				
				// The same request object is reused; put overwrites page, so requests go out as
				// page 0, 1, 2 and so on.
				object.put("page", pageCount++);
				
				result = AdUpdater.requestArray(
						activity, R.string.getidentifyingcodes,
						object);
				if ( result == null) {
					ended = true;
					break;
				}
				
				ListItem item;
				JSONObject itemJson;
				for ( int index = 0; index < result.length(); index++ ) {
					// A missing key throws and ends the whole load, but rows from earlier pages
					// stay in the adapter.
					itemJson = (JSONObject) result.get(index);
					item = new ListItem(activity);
					item.text1 = itemJson.getString("text1");
					item.text2 = itemJson.getString("text2");
					item.userCount = itemJson.getInt("usercnt");
					item.tuyuId = itemJson.getInt("tuyuid");
					item.username = itemJson.getString("username");
					
					activity.listView.post(new AddItemRunnable(this, item));
				}
				// The adapter is told about the new rows once per page, after all of that page's
				// rows have been posted.
				activity.listView.post(new NotifyDataRunnable(this));
				// a short page is the last one
				if(result.length() < 10) ended = true;
			}
			
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
	}
}
