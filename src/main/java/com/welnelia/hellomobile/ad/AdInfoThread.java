/*
 * Fetches display details for the ads listed under "adidlist" through AdUpdater.requestArray, then
 * writes each returned object's text1, text2, showtime, timelocation and tags into the filelist
 * row with that adid, resetting showshadow to 0.
 */
package com.welnelia.hellomobile.ad;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

final class AdInfoThread extends Thread
{
	final AdDatabase adDatabase;
	final JSONObject json;
	final SQLiteDatabase database;

	AdInfoThread(AdDatabase adDatabase, JSONObject json,
			SQLiteDatabase database)
	{
		this.adDatabase = adDatabase;
		this.json = json;
		this.database = database;
	}

	@Override
	public final void run()
	{
		JSONArray adInfos = AdUpdater.requestArray(adDatabase.context,
				2131165317, this.json);
		// A null result writes nothing, so those rows keep a null showtime.
		if (adInfos != null)
		{
			int i = 0;
			while (true)
			{
				if (i >= adInfos.length())
					return;
				// A missing key or a failed update skips only that element; the loop goes on with
				// the next index.
				try
				{
					JSONObject adInfo = (JSONObject) adInfos.get(i);
					database.execSQL("update  filelist set text1=?,text2=?,showtime=?,timelocation=?,tags=?,showshadow=0 where adid=?",
							new Object[] {
									adInfo.getString("text1"),
									adInfo.getString("text2"),
									adInfo.getInt("showtime"),
									adInfo.getString("timelocation"),
									adInfo.getString("tags"),
									adInfo.getInt("adid") });
				} catch (Exception updateException)
				{
					updateException.printStackTrace();
				}
				i++;
			}

		}
	}
}
