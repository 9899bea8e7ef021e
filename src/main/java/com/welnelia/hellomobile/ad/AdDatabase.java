/*
 * Single shared SQLite store for ad records, their show log, removed ads, image-type ranges and
 * lock-screen tips. It builds on DatabaseHelper, which opens the file and calls onCreate or
 * onUpgrade according to the stored schema version. getInstance creates the one instance and
 * caches its writable connection; execSQL and update use that cached connection, while query goes
 * back through getWritableDatabase. onUpgrade widens filelist step by step, then starts
 * AdInfoThread to fill display fields for rows still lacking showtime, and BlurThread to make
 * blurred copies of ad images, both on the connection being upgraded.
 */
package com.welnelia.hellomobile.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdDatabase extends DatabaseHelper
{
	/**
	 * Set once by getInstance and never cleared, so every later caller shares the first instance.
	 */
	private static AdDatabase instance;
	/**
	 * Used by execSQL and update; onCreate and getInstance both assign it the same connection that
	 * openDatabase returns.
	 */
	private SQLiteDatabase database;
	/**
	 * Read by AdInfoThread, which passes it to AdUpdater.requestArray.
	 */
	Context context;

	private AdDatabase(Context context)
	{
		// DatabaseHelper only checks this name against null, which makes it open a file under the
		// local ad directory instead of an in-memory database; the name also appears in its log
		// and error text.
		super(context, "hello.db");
		this.context = context;
	}

	/**
	 * Only the first caller's context is kept. The writable connection opened here is cached in
	 * database, which execSQL and update rely on.
	 */
	public static AdDatabase getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AdDatabase(context);
			// getWritableDatabase runs onCreate or onUpgrade first when the stored version is not
			// 18, so the schema is current before the connection is cached.
			instance.database = instance.getWritableDatabase();
		}
		return instance;
	}

	/**
	 * Swallows failures so that one upgrade step, such as adding a column or table that already
	 * exists, cannot abort the rest of the upgrade transaction.
	 */
	private static void execSilently(SQLiteDatabase db, String sql)
	{
		try
		{
			db.execSQL(sql);
			return;
		} catch (Exception sqlException)
		{
			sqlException.printStackTrace();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		this.database = db;
		// adid is the first column, and removeExpiredAds reads it by index 0 from a select *, so
		// the column order matters; UNIQUE keeps one row per ad.
		db
				.execSQL("CREATE TABLE filelist (adid INTEGER  UNIQUE NULL,resolutionid INTEGER  NULL,adfilename VARCHAR(64)  NULL,website VARCHAR(1000) NULL,showcntperuser INTEGER NULL,adtype VARCHAR(20) NULL,showcnt INTEGER NULL,leftcnt INTEGER NULL,rightcnt INTEGER NULL,script VARCHAR(2000) NULL,lefttype VARCHAR(10) NULL,telnumber VARCHAR(30) NULL,endtime TIMESTAMP NULL,adname varchar(50) NULL,showtime INTEGER NULL,text1 varchar(100) NULL,text2 varchar(100) NULL,timelocation varchar(10) NULL,tags varchar(200) NULL,blurfilename VARCHAR(64) NULL,showshadow INTEGER NULL);");
		db
				.execSQL("CREATE TABLE showlist (adid INTEGER  NULL,showtime TIMESTAMP  NULL,opttype VARCHAR(10)  NULL);");
		db
				.execSQL("CREATE TABLE removeadlist (adid INTEGER  NULL,PRIMARY KEY (adid));");
		db
				.execSQL("CREATE TABLE imagerandom (imagetype varchar(255) NULL,minvalue INTEGER NULL,maxvalue INTEGER NULL);");
		db
				.execSQL("CREATE TABLE locktip (id INTEGER  UNIQUE NULL,tiptext varchar(200) NULL,showcnt INTEGER NULL);");
		// Seeds one value range per image type: 0–2, 3–6 and 7–10.
		db
				.execSQL("insert into imagerandom(imagetype,minvalue,maxvalue)values('本地',0,2)");
		db
				.execSQL("insert into imagerandom(imagetype,minvalue,maxvalue)values('广告',3,6)");
		db
				.execSQL("insert into imagerandom(imagetype,minvalue,maxvalue)values('图片',7,10)");
		db
				.execSQL("insert into imagerandom(imagetype,minvalue,maxvalue)values('图片',7,10)");
		// Ids 1–7, all with showcnt 0; because id is UNIQUE, the same inserts in onUpgrade fail on
		// a table that already holds them, and execSilently ignores the failure.
		db
				.execSQL("insert into locktip(id,tiptext,showcnt)values(1,'左划打开图片对应的精彩内容',0)");
		db
				.execSQL("insert into locktip(id,tiptext,showcnt)values(2,'右划解锁到手机桌面',0)");
		db
				.execSQL("insert into locktip(id,tiptext,showcnt)values(3,'下划分享到朋友圈获得更多积分',0)");
		db
				.execSQL("insert into locktip(id,tiptext,showcnt)values(4,'上划轮换封面图片',0)");
		db
				.execSQL("insert into locktip(id,tiptext,showcnt)values(5,'在「设置」中选择封面图片的类型',0)");
		db
				.execSQL("insert into locktip(id,tiptext,showcnt)values(6,'在「设置」中使用本机图片成为封面',0)");
		db
				.execSQL("insert into locktip(id,tiptext,showcnt)values(7,'打开「仅在WiFi更新」不会消耗流量',0)");
	}

	/**
	 * Called inside DatabaseHelper's transaction for any stored version from 1 to 17. Every ALTER
	 * runs whatever oldVersion is; columns that already exist make it throw, the error is
	 * swallowed, and the table ends up with onCreate's column set.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion)
	{
		if (oldVersion == 2)
			execSilently(db, "alter table filelist add endtime TIMESTAMP NULL");
		// Cuts adtype to its first two characters (e.g. 'abcd' becomes 'ab'), the length of the
		// type values compared in removeExpiredAds.
		if (oldVersion < 4)
			execSilently(db,
					"update filelist set adtype=substr(adtype,1,2)");
		execSilently(db,
				"alter table filelist add adname varchar(50) NULL");
		execSilently(db,
				"alter table filelist add showtime INTEGER NULL");
		execSilently(db,
				"alter table filelist add text1 varchar(100) NULL");
		execSilently(db,
				"alter table filelist add text2 varchar(100) NULL");
		execSilently(db,
				"alter table filelist add blurfilename varchar(64) NULL");
		execSilently(db,
				"alter table filelist add timelocation varchar(10) NULL");
		execSilently(db,
				"alter table filelist add showshadow INTEGER NULL");
		execSilently(db,
				"alter table filelist add tags varchar(200) NULL");
		// Rows with a negative adid get fixed defaults here; removeExpiredAds only selects
		// adid>=0, so these rows are never expired.
		execSilently(
				db,
				"update filelist set showtime=1,timelocation='left',tags='本地',showshadow=0 where adid<0");

		JSONObject json = new JSONObject();
		// After the default above, only rows with a non-negative adid can still match.
		Cursor cursor = db.rawQuery(
				"select adid from filelist where showtime is null", null);
		// The non-zero count guarantees the buffer is not empty, so deleteCharAt never gets index
		// -1.
		if (cursor.getCount() != 0)
		{
			try
			{
				StringBuffer adIds = new StringBuffer();
				while (cursor.moveToNext())
				{
					adIds.append(cursor.getInt(0) + "");
					adIds.append(",");
				}
				// For ids 5 and 9 the buffer holds "5,9,"; dropping the last character gives
				// "5,9".
				String adIdList = adIds.deleteCharAt(
						adIds.length() - 1).toString();
				json.put("adidlist", adIdList);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			// fetch the missing display info of these ads in the background
			new AdInfoThread(this, json, db).start();
		}
		// The thread receives only the JSON, so the cursor can be closed right after it starts.
		cursor.close();
		// Creates locktip for stores that predate it; on newer stores this throws and is ignored.
		execSilently(
				db,
				"CREATE TABLE locktip (id INTEGER  UNIQUE NULL,tiptext varchar(200) NULL,showcnt INTEGER NULL);");
		new BlurThread(this, db).start();
		execSilently(db,
				"insert into locktip(id,tiptext,showcnt)values(1,'左划打开图片对应的精彩内容',0)");
		execSilently(db,
				"insert into locktip(id,tiptext,showcnt)values(2,'右划解锁到手机桌面',0)");
		execSilently(db,
				"insert into locktip(id,tiptext,showcnt)values(3,'下划分享到朋友圈获得更多积分',0)");
		execSilently(db,
				"insert into locktip(id,tiptext,showcnt)values(4,'上划轮换封面图片',0)");
		execSilently(db,
				"insert into locktip(id,tiptext,showcnt)values(5,'在「设置」中选择封面图片的类型',0)");
		execSilently(db,
				"insert into locktip(id,tiptext,showcnt)values(6,'在「设置」中使用本机图片成为封面',0)");
		execSilently(db,
				"insert into locktip(id,tiptext,showcnt)values(7,'打开「仅在WiFi更新」不会消耗流量',0)");

	}
	
	/**
	 * Uses the connection cached by getInstance, the only way to obtain an instance.
	 */
	public final void execSQL(String sql) {
		database.execSQL(sql);
	}
	public final void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		database.update(table, values, whereClause, whereArgs);
	}
	/**
	 * Each call goes through getWritableDatabase, which returns the cached connection while it
	 * stays open; the caller must close the cursor.
	 */
	public final Cursor query(String sql) {
		return this.getWritableDatabase().rawQuery(sql, null);
	}
}
