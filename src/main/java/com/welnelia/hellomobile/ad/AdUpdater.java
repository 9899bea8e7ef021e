/*
 * Fetches advertisement data from a remote service, downloads each ad image and stores its details
 * in the local AdDatabase, alongside helpers for HTTP POST requests, storage folders and screen
 * metrics. syncAdData and syncAdDataOnNetwork both hold the shared lock while they request the ad
 * list through requestArray and save each image with downloadFile. They then write a blurred copy
 * through BlurHelper and saveBitmap, replace the ad's filelist row, fetch its script and register
 * the download, and finally update the imagerandom table; the network variant also pulls lock
 * tips. Every request goes through postRequest, which form-encodes a JSONObject with
 * buildQueryString and returns the UTF-8 body or null. The static screen fields hold device values
 * only after initScreenMetrics has run.
 */
package com.welnelia.hellomobile.ad;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.welnelia.hellomobile.R;
import com.welnelia.hellomobile.SuperActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdUpdater {
	/**
	 * Stays 0 until initScreenMetrics copies the system scroll friction from ViewConfiguration.
	 */
	public static float scrollFriction;
	/**
	 * After initScreenMetrics, screenWidth is the smaller display dimension and screenHeight the
	 * larger; both stay 0 until then.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * Both sync methods hold this lock for their whole run, network calls included, so only one
	 * sync at a time touches filelist, imagerandom and locktip.
	 */
	public static Object lock = new Object();//同步块锁
	/**
	 * Defaults to 20; initScreenMetrics lowers it to 16 on screens denser than 320 dpi.
	 */
	public static float textSize = 20;

	/**
	 * Returns the HelloAPP/Local folder under external storage, creating it if needed, and uses
	 * /mnt/sdcard as the base when storage is not mounted.
	 */
	public static String getLocalDir() {
		File sdCardDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdCardDir = Environment.getExternalStorageDirectory();
		}
		if (sdCardDir == null) {
			sdCardDir = new File("/mnt/sdcard");
		}
		// Downloaded ad images and their blurred copies both go into this folder, and the sync
		// methods call getLocalDir again to decode from the same place.
		File f = new File(sdCardDir.toString() + "/HelloAPP/Local/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.toString();
	}

	/**
	 * Builds a form body of key=value pairs from the object's keys, in JSONObject iteration order.
	 * Values are URL-encoded as UTF-8 from their toString, but keys are not, so {"phoneNumber":"1
	 * 2"} gives phoneNumber=1+2. A null params object yields an empty buffer.
	 */
	private static StringBuffer buildQueryString(JSONObject params) {
		StringBuffer builder = new StringBuffer();
		if (params != null) {
			for (Iterator<?> iterator = params.keys(); iterator.hasNext();) {
				String key = iterator.next().toString();
				try {
					builder.append(key + "=" + URLEncoder.encode(params.get(key).toString(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The separator is added only when another key follows, so the body never ends
				// with &.
				if (iterator.hasNext()) {
					builder.append("&");
				}
			}
		}
		return builder;
	}

	/**
	 * Posts params and parses the reply as a JSONObject. If parsing throws, the result is an empty
	 * object when the body contains the text null anywhere, and null otherwise; for example, a
	 * body of "null" gives {}.
	 */
	public static JSONObject requestObject(Context context, int urlid, JSONObject params) {
		String json = null;
		JSONObject obj = null;
		try {
			json = postRequest(context, urlid, params);
			obj = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			if (json != null && json.indexOf("null") >= 0) {
				obj = new JSONObject();
			} else {
				obj = null;
			}
		}
		return obj;
	}

	/******
	 * 每次更新广告的三部曲：<br>
	 * 1、查询是否屏蔽,构造参数<br>
	 * 2、逐个下载广告文件,下载成功就更新数据库,并登记下载<br>
	 * 3、更新颜色随机表<br/>
	 ******/
	public static void syncAdData(Context context){
		// Holding the lock keeps this method and syncAdDataOnNetwork from interleaving their
		// delete-then-insert steps on the same filelist rows.
		synchronized (lock) {//同步块
			SharedPreferences sharedPreferences = context.getSharedPreferences("hello", Context.MODE_PRIVATE);
			String phonenumber = sharedPreferences.getString("phoneNumber", null);
			// Without a stored phoneNumber no request is made and no preference is changed.
			if(phonenumber==null) return;//如果没有注册,直接返回
			
			//取得上一次更新时间
			long lastupdatetime = sharedPreferences.getLong("updateTime", 0);
			// updateTime is stamped before any request, so a sync that later fails still counts as
			// the last update when syncAdDataOnNetwork checks its interval.
			Editor editor = sharedPreferences.edit();
			editor.putLong("updateTime", System.currentTimeMillis());
			editor.commit();
			AdDatabase db = AdDatabase.getInstance(context);
			
			Cursor cursor = db.query("select * from removeadlist");
			StringBuffer buffer = new StringBuffer();
			while (cursor.moveToNext()) {
				buffer.append(cursor.getInt(0));
				buffer.append(",");
			}
			cursor.close();
			JSONObject params = new JSONObject();
			JSONArray objs;
			try {
				params.put("phoneNumber", phonenumber);
				// Each returned element must carry adid, resolutionid and every field read below;
				// a missing key throws JSONException into the outer catch, which skips the
				// remaining ads and the colour update.
				objs = AdUpdater.requestArray(context,R.string.updateadlist, params);
				String savedir = AdUpdater.getLocalDir();
				// One postJson is reused for every ad: each pass overwrites resolutionid, adid and
				// phoneNumber, while keys set in an earlier pass, such as filename, remain until
				// overwritten.
				JSONObject postJson = new JSONObject();//手机号,分辨率ID,广告ID,文件名
				if(objs!=null){
					for (int i = 0; i < objs.length(); i++) {
						postJson.opt("filename");
						JSONObject obj= (JSONObject) objs.get(i);
						String resolutionid = obj.getString("resolutionid");
						postJson.put("resolutionid",resolutionid);
						postJson.put("adid",obj.get("adid"));
						postJson.put("phoneNumber",phonenumber);//电话号码
						// A fresh random UUID names each download, so new files never overwrite
						// each other or files from earlier syncs.
						String filename = UUID.randomUUID().toString();
						// downloadFile reports success only when more than 1024 bytes were saved;
						// on failure the ad gets no database change and no registration.
						boolean issuccess  = AdUpdater.downloadFile(context,postJson,savedir, filename);
						if(issuccess){
							postJson.put("filename", filename);
							String blurstr = "";
							try{
								Options options=new BitmapFactory.Options();
								// A sample size of 4 decodes at a quarter of the width and height,
								// so a 1080x1920 image becomes 270x480 and the blur works on a
								// sixteenth of the pixels.
								options.inSampleSize = 4;// width，hight设为原来的四分一（该参数请使用2的整数倍）这也减小了位图占用的内存大小；
								Bitmap addbMap=BitmapFactory.decodeFile(getLocalDir()+"/"+filename,options);
								Bitmap blurbitmap = BlurHelper.blur(addbMap);
								blurstr = UUID.randomUUID().toString();
								AdUpdater.saveBitmap(blurbitmap, blurstr);
								blurbitmap.recycle();
								addbMap.recycle();
							}catch(Exception e){}
							// Text fields pass through DatabaseUtils.sqlEscapeString, which wraps
							// them in single quotes and doubles inner quotes. Numeric fields come
							// from getLong or getInt, and both file names are UUID strings.
							// showcnt, leftcnt and rightcnt start at 0, and the + before lefttype
							// is SQL unary plus, which leaves the value unchanged.
							String sql = "insert into filelist("+
								"adid,resolutionid,adfilename,website,showcntperuser,adtype," +
								"showcnt,leftcnt,rightcnt,lefttype," +
								"telnumber,endtime,adname,showtime,text1,text2,timelocation," +
								"showshadow,tags,blurfilename)values(" +
									obj.getLong("adid")+","	+ 
									obj.getLong("resolutionid") + "," +
									"'"+filename+"',"+ 
									DatabaseUtils.sqlEscapeString(String.valueOf(obj.get("website")))+","+
									obj.getInt("showcntperuser")+","+
									DatabaseUtils.sqlEscapeString(obj.getString("adtype")) + "," +"0,0,0," + 
									"+"+ DatabaseUtils.sqlEscapeString(obj.getString("lefttype"))+","+
									DatabaseUtils.sqlEscapeString(obj.getString("telnumber"))+"," +
									DatabaseUtils.sqlEscapeString(obj.getString("endtime"))+"," +
									DatabaseUtils.sqlEscapeString(obj.getString("adname"))+"," +
									"" + obj.getInt("showtime")	+ "," +
									DatabaseUtils.sqlEscapeString(obj.getString("text1"))+"," +
									DatabaseUtils.sqlEscapeString(obj.getString("text2"))+"," +
									DatabaseUtils.sqlEscapeString(obj.getString("timelocation"))+"," +
									obj.getInt("showshadow")+"," +
									DatabaseUtils.sqlEscapeString(obj.getString("tags"))+",'"+blurstr+"')";
								// Deleting the ad's existing row first makes the insert a
								// replacement, so an ad sent again keeps a single row and its
								// counters return to 0.
								db.execSQL("delete from filelist where adid="+obj.getLong("adid"));
								db.execSQL(sql);
								// The script request carries postJson with the new filename, and
								// its reply, or null when the request fails, is stored in the row
								// just inserted.
								String used = AdUpdater.postRequest(context,R.string.getadscript, postJson);
								ContentValues values = new ContentValues();
								values.put("script", used);
								db.update("filelist", values, "adid=?", new String[]{obj.get("adid").toString()});
								// The registration reply is ignored, and registration happens only
								// after the row is stored.
								AdUpdater.postRequest(context,R.string.registerdownload, postJson);
						}
					}
				}
				// Each returned entry updates minvalue and maxvalue of the imagerandom row with a
				// matching imagetype; entries with no matching row change nothing.
				objs = AdUpdater.requestArray(context,R.string.updaterandom, new JSONObject());
				if(objs!=null){
					for (int j = 0; j < objs.length(); j++) {
						JSONObject colorobj= (JSONObject) objs.get(j);
						db.execSQL("update imagerandom set minvalue="+colorobj.getInt("minvalue")+",maxvalue="+colorobj.getInt("maxvalue")+" where imagetype="+DatabaseUtils.sqlEscapeString(colorobj.getString("imagetype")));
					}
				}
			} catch (Exception e) {
				// Any exception ends the sync and is logged and reported through
				// StatService.onEvent; rows and files already written stay in place.
				e.printStackTrace();
				StatService.onEvent(context, "Exception", e.toString(), 1);
			}
		}
	}
	
	
	
	/**
	 * Locks on the class and then on lock. With isSecBegin false, the run is gated by the time
	 * since the last update and the network type; with true, only the Wi-Fi-only preference is
	 * checked. Past the gate it does the same work as syncAdData, plus the lock-tip update.
	 */
	public static synchronized void syncAdDataOnNetwork(Context context,boolean isSecBegin){
		synchronized (lock) {//同步块
			
			SharedPreferences sharedPreferences = context.getSharedPreferences("hello", Context.MODE_PRIVATE);
			String phonenumber = sharedPreferences.getString("phoneNumber", null);
			if(phonenumber==null) return;//如果没有注册,直接返回
			
			//取得上一次更新时间
			long lastupdatetime = sharedPreferences.getLong("updateTime", 0);
			//是否允许WIFI更新数据
			ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Either NetworkInfo may be null, and a null state counts as not connected below.
			NetworkInfo infoWifi = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo infoMobile = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			State stateWifi = infoWifi == null ? null : infoWifi.getState();
			State stateMobile = infoMobile == null ? null : infoMobile.getState();
			// On Wi-Fi, the method returns when fewer than 3590000 ms have passed since
			// updateTime, so an update stamped 1000000 ms ago stops here. On mobile data it
			// applies the same check and also returns when wifiupdate is true. With neither
			// network connected it goes on to the requests.
			if(!isSecBegin){
				try {
					if (stateWifi != null && NetworkInfo.State.CONNECTED == stateWifi) {
						//wifi连接上了,判断时间
						if(System.currentTimeMillis()-lastupdatetime<3590000L) return;
					} else if (stateMobile != null && NetworkInfo.State.CONNECTED == stateMobile) {
						//2g/3g模式
						if(System.currentTimeMillis()-lastupdatetime<3590000L) return;
						boolean iswifiupdate = sharedPreferences.getBoolean("wifiupdate", false);
						if (iswifiupdate) {
							return ;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					StatService.onEvent(context, "Exception", e.toString(), 1);
					return;
				}
			}else{
				// The forced path ignores the interval and stops only when Wi-Fi is down, mobile
				// data is up and wifiupdate is true.
				if(stateWifi == null || NetworkInfo.State.CONNECTED !=stateWifi){
					//wifi没连上,则判断2g/3g状态
					if(stateMobile != null && NetworkInfo.State.CONNECTED ==stateMobile){
						//2g/3g模式
						boolean iswifiupdate = sharedPreferences.getBoolean("wifiupdate", false);
						if (iswifiupdate) {
							//只在wifi时更新,直接返回
							return ;
						}
					}
				}
			}
			// The timestamp is written only after the gate passes, so calls that return early do
			// not push back the next allowed update.
			Editor editor = sharedPreferences.edit();
			editor.putLong("updateTime", System.currentTimeMillis());
			editor.commit();
			
			AdDatabase db = AdDatabase.getInstance(context);
			
			Cursor cursor = db.query("select * from removeadlist");
			StringBuffer buffer = new StringBuffer();
			while (cursor.moveToNext()) {
				buffer.append(cursor.getInt(0));
				buffer.append(",");
			}
			cursor.close();
			JSONObject params = new JSONObject();
			JSONArray objs;
			try {
				params.put("phoneNumber", phonenumber);
				objs = AdUpdater.requestArray(context,R.string.updateadlist, params);
				// Prints how many ads arrived, or 0 when the list request failed.
				System.out.println("新图片:"+(objs==null?0:objs.length()));
				String savedir = AdUpdater.getLocalDir();
				JSONObject postJson = new JSONObject();//手机号,分辨率ID,广告ID,文件名
				if(objs!=null){
					for (int i = 0; i < objs.length(); i++) {
						postJson.opt("filename");
						JSONObject obj= (JSONObject) objs.get(i);
						String resolutionid = obj.getString("resolutionid");
						postJson.put("resolutionid",resolutionid);
						postJson.put("adid",obj.get("adid"));
						postJson.put("phoneNumber",phonenumber);//电话号码
						String filename = UUID.randomUUID().toString();
						boolean issuccess  = AdUpdater.downloadFile(context,postJson,savedir, filename);
						if(issuccess){
							String blurstr = "";
							try{
								Options options=new BitmapFactory.Options();
								options.inSampleSize = 4;// width，hight设为原来的四分一（该参数请使用2的整数倍）这也减小了位图占用的内存大小；
								Bitmap addbMap=BitmapFactory.decodeFile(getLocalDir()+"/"+filename,options);
								Bitmap blurbitmap = BlurHelper.blur(addbMap);
								blurstr = UUID.randomUUID().toString();
								AdUpdater.saveBitmap(blurbitmap, blurstr);
								blurbitmap.recycle();
								addbMap.recycle();
							}catch(Exception e){}
							// filename is set after the blur step here, which is still before the
							// script and registration requests that read it.
							postJson.put("filename", filename);
							String sql = "insert into filelist("+
								"adid,resolutionid,adfilename,website,showcntperuser,adtype," +
								"showcnt,leftcnt,rightcnt,lefttype," +
								"telnumber,endtime,adname,showtime,text1,text2,timelocation," +
								"showshadow,tags,blurfilename)values(" +
									obj.getLong("adid")+","	+ 
									obj.getLong("resolutionid") + "," +
									"'"+filename+"',"+ 
									DatabaseUtils.sqlEscapeString(String.valueOf(obj.get("website")))+","+
									obj.getInt("showcntperuser")+","+
									DatabaseUtils.sqlEscapeString(obj.getString("adtype")) + "," +"0,0,0," + 
									"+"+ DatabaseUtils.sqlEscapeString(obj.getString("lefttype"))+","+
									DatabaseUtils.sqlEscapeString(obj.getString("telnumber"))+"," +
									DatabaseUtils.sqlEscapeString(obj.getString("endtime"))+"," +
									DatabaseUtils.sqlEscapeString(obj.getString("adname"))+"," +
									"" + obj.getInt("showtime")	+ "," +
									DatabaseUtils.sqlEscapeString(obj.getString("text1"))+"," +
									DatabaseUtils.sqlEscapeString(obj.getString("text2"))+"," +
									DatabaseUtils.sqlEscapeString(obj.getString("timelocation"))+"," +
									obj.getInt("showshadow")+"," +
									DatabaseUtils.sqlEscapeString(obj.getString("tags")) +
									",'"+blurstr+"'" +
									")";
								db.execSQL("delete from filelist where adid="+obj.getLong("adid"));
								db.execSQL(sql);
								String used = AdUpdater.postRequest(context,R.string.getadscript, postJson);
								ContentValues values = new ContentValues();
								values.put("script", used);
								db.update("filelist", values, "adid=?", new String[]{obj.get("adid").toString()});
								AdUpdater.postRequest(context,R.string.registerdownload, postJson);
						}
					}
				}
				objs = AdUpdater.requestArray(context,R.string.updaterandom, new JSONObject());
				if(objs!=null){
					for (int j = 0; j < objs.length(); j++) {
						JSONObject colorobj= (JSONObject) objs.get(j);
						db.execSQL("update imagerandom set minvalue="+colorobj.getInt("minvalue")+",maxvalue="+colorobj.getInt("maxvalue")+" where imagetype="+DatabaseUtils.sqlEscapeString(colorobj.getString("imagetype")));
					}
				}
				
				// Sends the ids of tips already stored as a comma list, so the reply can leave
				// them out. For stored ids 3 and 7 this becomes "3,7" once the trailing comma is
				// removed, and an empty table sends an empty value.
				JSONObject nolockobj = new JSONObject();
				StringBuffer notlockbuffer = new StringBuffer();
				Cursor nolockcursor = db.query("select id from locktip");
				while (nolockcursor.moveToNext()) {
					notlockbuffer.append(""+nolockcursor.getInt(0));
					notlockbuffer.append(",");
				}
				nolockcursor.close();
				if(notlockbuffer.length()>0) notlockbuffer.deleteCharAt(notlockbuffer.length()-1);
				nolockobj.put("notlocktipid", notlockbuffer.toString());
				objs = AdUpdater.requestArray(context,R.string.updatelocktip, nolockobj);
				if(objs!=null){
					for (int i = 0; i < objs.length(); i++) {
						JSONObject obj= (JSONObject) objs.get(i);
						// Each returned tip is inserted with showcnt 0, and rows already stored
						// are left unchanged.
						db.execSQL("insert into locktip(id,tiptext,showcnt)" +
								"values("+obj.getInt("id")+","+DatabaseUtils.sqlEscapeString(obj.getString("tiptext"))+",0)");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				StatService.onEvent(context, "Exception", e.toString(), 1);
			}
		}
	}
	
	
	
	/*************
	 * 保存图片
	 ************/
	public static void saveBitmap(Bitmap bm, String picName) {
		// Writes the bitmap as a PNG named picName into getLocalDir, replacing any existing file;
		// PNG is lossless, so the quality of 90 has no effect. I/O errors are only logged, and the
		// caller gets no signal of failure.
		File f = new File(AdUpdater.getLocalDir(), picName);
		if (f.exists()) {
			f.delete();
		}
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(out!=null)
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/*************
	 * 下载文件
	 ************/
	private static boolean downloadFile(Context context,JSONObject json,String savedir,String filename){

		// Posts the form-encoded json to the download path on serviceip. Requesting the output
		// stream turns the connection into a POST, and the response body is saved as
		// savedir/filename.
		OutputStream out = null;
		try {
			 String urlString = "http://"+context.getResources().getString(R.string.serviceip) + context.getResources().getString(R.string.downloadadfile);
			 URL url = new URL(urlString);
			 HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			 urlConnection.setDoOutput(true);
			 out = urlConnection.getOutputStream();  
			 byte[] data = buildQueryString(json).toString().getBytes("utf-8");
			 out.write(data);
			 int responseCode  = urlConnection.getResponseCode();
			 // A non-200 status returns false, and the outer finally still closes the request
			 // stream.
			 if(responseCode!=HttpURLConnection.HTTP_OK){
				 return false;
			 }
			 InputStream in = null;
			 FileOutputStream fileout = null;
			 try{
					 in = urlConnection.getInputStream();
					 // 将文件输出
					fileout = new FileOutputStream(savedir+"/"+filename);
					// Copies the body in 1024-byte chunks while counting the total.
					byte[] buffer = new byte[1024];
					int byteCount = 0;
					int totalCount = 0;
					while ((byteCount = in.read(buffer)) != -1) {
						fileout.write(buffer, 0, byteCount);
						totalCount += byteCount;
					} 
					// Success needs more than 1024 bytes in total, so a body of exactly 1024 bytes
					// returns false even though the file was written.
					fileout.flush();
					// 文件大于1024字节才算下载成功
					if(totalCount>1024){
						if (fileout != null) {
							fileout.close();
						}
						if (in != null) {
							in.close();
						}
						return true;
					}
					return false;
			 }catch(Exception e){
				 e.printStackTrace();
			 }finally{
					if (fileout != null) {
						fileout.close();
					}
					if (in != null) {
						in.close();
					}
			 }
		 }catch(Exception e){
			 e.printStackTrace();
		 }finally{
			 if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			 }
		 }
		// Reached when an exception is caught anywhere above.
		return false;
	}
	
	/**
	 * Same lookup as getLocalDir but for the HelloAPP/save folder, with the same mounted-storage
	 * check and /mnt/sdcard fallback.
	 */
	public static String getSaveDir() {
		File sdCardDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sdcard是否存在
			sdCardDir = Environment.getExternalStorageDirectory();
		}
		if (sdCardDir == null) {
			sdCardDir = new File("/mnt/sdcard");
		}
		
		File f = new File(sdCardDir.toString() + "/HelloAPP/save/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.toString();
	}

	/**
	 * Parses the reply as a JSONArray and returns null on any failure, such as a null body from a
	 * non-200 reply or a body that is a JSON object; callers check for null and skip that step.
	 */
	public static JSONArray requestArray(Context context, int urlid, JSONObject params) {
		String json = null;
		JSONArray obj = null;
		try {
			json = postRequest(context, urlid, params);
			obj = new JSONArray(json);
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
	
	/**
	 * Reads the default display size and orders it so the width is the smaller side: a landscape
	 * 1920x1080 reading becomes width 1080 and height 1920.
	 */
	public static void initScreenMetrics(Context context) {
		final WindowManager mWm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = mWm.getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		SharedPreferences sharedPreferences = context.getSharedPreferences("hello", Context.MODE_PRIVATE);
		scrollFriction = ViewConfiguration.getScrollFriction();
		
		// 宽取较小值,高取较大值
		if (screenWidth > screenHeight) {
			int ts = screenHeight;
			screenHeight = screenWidth;
			screenWidth = ts;
		}
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Only densities above 320 get 16; 320 itself keeps 20, and 480 gets 16.
		if(dm.densityDpi>320){
			textSize = 16;
		}else{
			textSize = 20;
		}
		// Any 1080-wide screen is treated as 1920 high, so 1080x1776 ends up as 1080x1920.
		if(screenWidth==1080){
			//宽度为1080时,高度按1920处理
			screenHeight = 1920;
		}
	}
	
	/**
	 * Finds the status_bar_height resource id through reflection on the internal R$dimen class and
	 * converts it to pixels with getDimensionPixelSize; any failure returns 0.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimenInstance = dimenClass.newInstance();
			int i = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
			result = context.getResources().getDimensionPixelSize(i);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}
	
	/**
	 * When context is a SuperActivity, its handler gets arg1=1 before the request and arg1=2 on
	 * every exit path, so the activity can pair start and end. Returns the body decoded as UTF-8
	 * on status 200 and null otherwise.
	 */
	public static String postRequest(Context context, int urlid, JSONObject params) {
		if (context instanceof SuperActivity) {
			SuperActivity activity = (SuperActivity) context;
			Message msg = activity.handler.obtainMessage();
			msg.arg1 = 1; // 1 表示开始， 2表示结束
			msg.sendToTarget();
		}
		String urlString = "http://"+context.getResources().getString(R.string.serviceip) + context.getResources().getString(urlid);
		
		InputStream response = null;
		ByteArrayOutputStream datarv = null;
		HttpURLConnection urlConnection = null;
		OutputStream out = null;
		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();  
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			out = urlConnection.getOutputStream();  
			byte[] data = buildQueryString(params).toString().getBytes("utf-8");
			out.write(data);
			 int responseCode  = urlConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				 try{
					 response = urlConnection.getInputStream();
					 datarv = new ByteArrayOutputStream();
					 byte[] buf = new byte[1024];
					 int length = 0;
					 while ((length = response.read(buf)) != -1) {
						 datarv.write(buf, 0, length);
					 }
					 // The decoded string is built before the finally block closes the streams and
					 // sends the end message.
					 return new String(datarv.toByteArray(),"utf-8");
				 }catch(Exception e){
					 e.printStackTrace();
				 }finally{
						if (datarv != null) {
							datarv.close();
						}
						if (out != null) {
							out.close();
						}
						if (response != null) {
							response.close();
						}
						if (context instanceof SuperActivity) {
							SuperActivity activity = (SuperActivity) context;
							Message msg = activity.handler.obtainMessage();
							msg.arg1 = 2; // 1 表示开始， 2表示结束
							msg.sendToTarget();
						}
				 }
			} else {
				// A non-200 reply closes the request stream, sends the end message and returns
				// null without reading the body.
				if (out != null) {
					out.close();
				}
				if (context instanceof SuperActivity) {
					SuperActivity activity = (SuperActivity) context;
					Message msg = activity.handler.obtainMessage();
					msg.arg1 = 2; // 1 表示开始， 2表示结束
					msg.sendToTarget();
				}
				return null;
			}
		} catch (Exception e) {
			// Connection or write failures arrive here; the request stream is closed quietly and
			// the end message is still sent.
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
				}
			}
			if (context instanceof SuperActivity) {
				SuperActivity activity = (SuperActivity) context;
				Message msg = activity.handler.obtainMessage();
				msg.arg1 = 2; // 1 表示开始， 2表示结束
				msg.sendToTarget();
			}
			return null;
		}
		// Reached when reading a 200 body throws, after its finally block has already sent the end
		// message.
		return null;
	}
}
