/*
 * Singleton Runnable that, while running stays true, posts each locally logged showlist row to the
 * posturl_record resource and then waits ten seconds. Each post carries the phone number, device
 * id and version read when the instance was first made. A reply containing SUCCESS queues the row
 * for deletion, stores the cash value in the "hello" preferences and notifies
 * MainActivity.handler; one containing EXIT removes the stored login keys and posts arg1 1 to
 * LogoutHandler.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShowListSyncTask implements Runnable {
	private String phoneNumber;
	String imei;
	String versionName;
	Context context;
	SharedPreferences prefs;
	Handler handler;
	private ShowListSyncTask(Context context){
		this.context=context;
		// A no-argument Handler binds to the Looper of the thread that first calls getInstance, so
		// LogoutHandler's dialog runs there.
		this.handler=new LogoutHandler(this);
	}
	
	private static ShowListSyncTask instance;
	
	/**
	 * Only the first call's context is kept, and the phone number, device id and version are read
	 * once then.
	 */
	public static ShowListSyncTask getInstance(Context context){

		if(ShowListSyncTask.instance==null){
			instance =  new ShowListSyncTask(context);
			instance.prefs=context.getSharedPreferences("hello", Context.MODE_PRIVATE);
			instance.phoneNumber=instance.prefs.getString("phoneNumber", "");
			instance.imei=AdUtils.getDeviceId(context);
			PackageManager paMan=context.getPackageManager();
			PackageInfo paInfo;
			try {
				paInfo = paMan.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
				// On NameNotFoundException versionName stays null, and JSONObject.put with null
				// leaves "version" out of each post.
				instance.versionName=paInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return ShowListSyncTask.instance;
	}
	
	boolean running=false;
	
	public final boolean isRunning(){
		return this.running;
	}
	
	@Override
	public final void run() {
		/*
		 *  1. begining of run, set running boolean to true and
		 *     initialize db.
		 *     for end of run, set running boolean to false.
		 *  2. main thread, select data from db.
		 *  3. for every data, send it to remote server.
		 *  4. if response is SUCCESS, put succeeded data into
		 *     a list and update the cash value.
		 *  5. for end of 2,3,4, delete the succeeded data
		 *     from db, then sleep 10 seconds.
		 *  6. look back to 2.
		 */
		this.running = true;
		try{
			// Rows the server accepted; they are deleted only after the cursor is closed, so the
			// table is not changed while being read.
			List<JSONObject> doArchive=new ArrayList<JSONObject>();
			JSONObject jso=null;
			AdDatabase db = null;
			Cursor cursor = null;
			int adId=0;
			String optType="",showTime="";
			SharedPreferences.Editor editor=null;
			String response=null;
			NumberFormat nf=null;
			db = AdDatabase.getInstance(context);
			nf = NumberFormat.getInstance(Locale.US);
			// Cash values get exactly two decimals with US grouping, e.g. 1234.5 is stored as
			// "1,234.50".
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			while(this.running){
				cursor = null;
				try {
					// Columns are read by index as adid, showtime, opttype, which depends on the
					// table's declared order rather than the inserts' column lists.
					cursor = db.query("select * from showlist");
					while(cursor.moveToNext()){
						adId=cursor.getInt(0);
						showTime=cursor.getString(1);
						optType=cursor.getString(2);
						jso = new JSONObject();
						try{
							jso.put("adid",adId);
							jso.put("phoneNumber",this.phoneNumber);
							jso.put("imei",imei);
							jso.put("unlocktime",showTime);
							jso.put("opttype",optType);
							jso.put("version",versionName);
							response=AdUpdater.postRequest(
									this.context,
									R.string.posturl_record, jso);
					
							// A reply like SUCCESS_"1234.5" splits on _ to "1234.5", then quotes
							// and commas go before BigDecimal; a reply with no underscore throws
							// outside the JSONException catch, ending the pass before any
							// deletion.
							if(response!=null&&response.indexOf("SUCCESS")>=0){
								doArchive.add(jso);
								//Update the account information to the locket
								editor=this.prefs.edit();
								
								String cashValue=response.split("_")[1].replace("\"", "");
								editor.putString("cashValue", 
										nf.format(
												new BigDecimal(cashValue.replaceAll(",",""))));
								editor.commit();
								// Skipped when MainActivity.handler is null; the value is saved
								// either way.
								if(MainActivity.handler!=null){
									Message msg=MainActivity.handler.obtainMessage();
									msg.arg1=MainActivity.UPDATECASHVALUE;
									msg.sendToTarget();
								}
							}else if(response!=null&&response.indexOf("EXIT")>=0){
								// The row is not archived on EXIT, so it stays in the table and is
								// posted again next pass.
								editor=this.prefs.edit();
								editor.remove("phoneNumber");
								editor.remove("sex");
								editor.remove("birthday");
								editor.remove("username");
								editor.commit();
								Message msg=this.handler.obtainMessage();
								// 1 is the value LogoutHandler checks before showing its dialog.
								msg.arg1=1;
								msg.sendToTarget();
							}
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
					cursor.close();
					
					Iterator<JSONObject> iterator=doArchive.iterator();
					while(iterator.hasNext()){
						try {
							jso=iterator.next();
							// Rows match on adid and showtime only, so every row with that pair
							// goes, whatever its opttype.
							db.execSQL("delete from showlist where adid="+jso.getString("adid")+" and showtime='"+jso.getString("unlocktime")+"'");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Thread.sleep(10000);
				} catch (Exception e){
					e.printStackTrace();
					try {
						// A failed pass still waits ten seconds, and its rows stay for a later
						// pass.
						Thread.sleep(10000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}				
				} finally {
					try{
						if(!cursor.isClosed()){
							cursor.close();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}finally{
			// Cleared even when the loop ends through an exception, so isRunning then reports
			// false.
			this.running = false;
		}
	}

};
