package com.welnelia.hellomobile;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.umeng.update.UmengUpdateAgent;
import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AppInitializer;
import com.welnelia.hellomobile.server.HelloStubServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The background work: ad sync, services and alarms, show records, expiry, crash reports, update check, DB upgrade. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	/**
	 * Set only by the tests that start the local server, so stop can shut down the port again.
	 */
	private HelloStubServer server;
	/**
	 * Runs ShowListSyncTask on a real thread. stop has to end it before the next test.
	 */
	private Thread syncTask;

	@After
	public void stop() throws Exception {
		if (syncTask != null) {
			// Clearing running ends the task's loop. Interrupting wakes it from a sleep.
			ShowListSyncTask.getInstance(ctx()).running = false;
			// A single interrupt can land before the thread reaches its next sleep, so stop keeps
			// interrupting in 50 ms joins until the thread has really ended.
			while (syncTask.isAlive()) {
				syncTask.interrupt();
				syncTask.join(50);
			}
		}
		if (server != null)
			server.stop();
		// These static hooks would otherwise carry this test's handler and update status into the
		// next test.
		MainActivity.handler = null;
		UmengUpdateAgent.statusForTest = -1;
	}

	@Test
	public void wifiConnectingSyncsTheNewAdsThroughHelloUpdateService() throws Exception {
		server = TestSupport.device(true);
		String phone = signUp(TestSupport.IMEI);
		network(true);
		Robolectric.buildService(HelloBackGroundService.class).create().startCommand(0, 1);
		ctx().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Running the main looper delivers the connectivity broadcast to the receiver that the
		// background service registered.
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertTrue(start.getBooleanExtra("immediately", false));
		// The service is built with the exact intent the receiver started, so its immediately
		// extra reaches the sync.
		HelloUpdateService service = Robolectric.buildService(HelloUpdateService.class, start).create().startCommand(0, 1).get();
		TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
		// The eight ads from the ad list are expected to be stored with their script. The blurred
		// file of ad 4 has to exist and be non-empty.
		assertEquals(8, count("select * from filelist where script like 'function getMoney%'"));
		assertEquals("山河入画", text("select text1 from filelist where adid=1"));
		assertTrue(new File(AdUpdater.getLocalDir(), text("select blurfilename from filelist where adid=4")).length() > 0);
		assertEquals(9, count("select * from locktip"));
		// Once the sync has run, asking for updates again returns an empty array.
		assertEquals(0, AdUpdater.requestArray(ctx(), R.string.updateadlist, new JSONObject().put("phoneNumber", phone)).length());
	}

	@Test
	public void initThreadsSyncStoresTheAdsWithTheirTexts() throws Exception {
		server = TestSupport.device(true);
		signUp(TestSupport.IMEI);
		AdUpdater.syncAdData(ctx());
		assertEquals(8, count("select * from filelist where blurfilename<>''"));
		assertEquals("带你看遍人间好风景", text("select text2 from filelist where adid=1"));
		assertEquals("left", text("select timelocation from filelist where adid=1"));
	}

	@Test
	public void onlyDownloadsOfMoreThan1024BytesAreKept() throws Exception {
		TestSupport.device(false);
		prefs().edit().putString("phoneNumber", "13800000000").commit();
		String ad = "{'adid':%d,'resolutionid':1,'website':'w','showcntperuser':5,'adtype':'广告','lefttype':'website','telnumber':'',"
				+ "'endtime':'2099-01-01 00:00:00','adname':'ad','showtime':1,'text1':'a','text2':'b','timelocation':'left','showshadow':0,'tags':'t'}";
		// Single quotes are turned into double quotes to make valid JSON. The list holds ads 1 and
		// 2, identical apart from adid.
		byte[] list = ("[" + String.format(ad, 1) + "," + String.format(ad, 2) + "]").replace('\'', '"').getBytes(UTF_8);
		HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		fake.createContext("/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			String path = exchange.getRequestURI().getPath();
			// The body of ad 1's file is exactly 1024 bytes and ad 2's is 1025. Only ad 2 should
			// stay, which shows the size limit is strict.
			byte[] body = path.equals("/ad/list") ? list : path.equals("/ad/file") ? new byte[form.contains("adid=1&") ? 1024 : 1025] : "[]".getBytes(UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fake.start();
		try {
			network(true);
			AdUpdater.syncAdDataOnNetwork(ctx(), true);
		} finally {
			// stop(0) frees port 18080 at once for whatever runs next.
			fake.stop(0);
		}
		assertEquals("2", adids());
	}

	@Test
	public void networkSyncKeepsTheHourlyThrottleAndTheWifiOnlySwitch() throws Exception {
		TestSupport.device(false);
		prefs().edit().putString("phoneNumber", "13800000000").commit();
		long recent = System.currentTimeMillis() - 1000, hourAgo = System.currentTimeMillis() - 3600000L;
		// A sync stamped 1 s ago blocks a non-immediate sync, even over Wi-Fi.
		assertFalse(syncs(false, true, recent, false));
		// With the last sync an hour ago, a non-immediate sync over Wi-Fi goes ahead while the
		// Wi-Fi-only switch is on.
		assertTrue(syncs(false, true, hourAgo, true));
		// On mobile data with Wi-Fi-only on, nothing is synced, even though an hour has passed.
		assertFalse(syncs(false, false, hourAgo, true));
		assertTrue(syncs(false, false, hourAgo, false));
		// immediately skips the hourly throttle but still obeys the Wi-Fi-only switch. On mobile
		// data with the switch on, nothing runs.
		assertFalse(syncs(true, false, recent, true));
		assertTrue(syncs(true, false, recent, false));
		assertTrue(syncs(true, true, recent, true));
		// a Wi-Fi-only tablet has no mobile network
		network(true);
		// A null mobile NetworkInfo must not stop a sync over Wi-Fi. The stamped updateTime shows
		// the sync went ahead.
		shadowOf((ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		prefs().edit().putLong("updateTime", hourAgo).commit();
		AdUpdater.syncAdDataOnNetwork(ctx(), false);
		assertTrue(prefs().getLong("updateTime", 0) > hourAgo);
	}

	@Test
	public void removeFileServiceRemovesShownOutAdsAndExpiredPictures() throws Exception {
		TestSupport.device(false);
		ad(1, "广告", 3, "2099-01-01 00:00:00");
		ad(2, "广告", 2, "2099-01-01 00:00:00");
		ad(3, "图片", 3, "2099-01-01 00:00:00");
		ad(4, "图片", 3, "2000-01-01 00:00:00");
		// A null endtime on the 本地 row checks that a row without an end date stays.
		ad(-2, "本地", 3, null);
		new RemoveFileService().onReceive(ctx(), new Intent());
		// Ad 1 reaches 3+1+1 = 5 of 5 and is removed, while ad 2 reaches only 4 and stays. Type 图片
		// ignores the count, so ad 3 stays and the expired ad 4 goes.
		assertEquals("-2,2,3", adids());
		String dir = AdUpdater.getLocalDir();
		assertFalse(new File(dir, "f1").exists() || new File(dir, "b1").exists() || new File(dir, "f4").exists() || new File(dir, "b4").exists());
		assertTrue(new File(dir, "f2").exists() && new File(dir, "b3").exists() && new File(dir, "f-2").exists());
	}

	@Test
	public void servicesSetTheirReceiverAndAlarmsAndComeBackAfterBootAndDestroy() throws Exception {
		TestSupport.device(false);
		Robolectric.buildService(HelloBackGroundService.class).create().startCommand(0, 1);
		// The receiver has to listen for both connectivity changes and Wi-Fi state changes.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof NetworkChangeReceiver
				&& w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION) && w.intentFilter.hasAction("android.net.wifi.WIFI_STATE_CHANGED")));
		// The row is added after the service started and before the alarms fire, so firing them is
		// what removes it.
		ad(1, "广告", 3, "2099-01-01 00:00:00");
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) ctx().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(2, alarms.size());
		for (ScheduledAlarm alarm : alarms) {
			assertEquals(4000, alarm.getIntervalMs());
			// Firing every scheduled operation runs both periodic jobs, one of which starts the
			// update service.
			alarm.operation.send();
		}
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(HelloUpdateService.class.getName(), update.getComponent().getClassName());
		// A start from the alarm leaves out immediately, so the default true would show up if the
		// extra were missing.
		assertFalse(update.getBooleanExtra("immediately", true));
		assertEquals("", adids());
		// Boot completion should start both services. startedServices drains the queue, so the
		// check after destroy sees only new starts.
		ctx().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("LocketService,HelloBackGroundService", startedServices());
		Robolectric.buildService(LocketService.class).create().destroy();
		// Destroying LocketService starts both services again.
		assertEquals("LocketService,HelloBackGroundService", startedServices());
	}

	@Test
	public void showRecordsArePostedDeletedAndTheBalanceStored() throws Exception {
		server = TestSupport.device(true);
		signUp(TestSupport.IMEI);
		List<Integer> notices = new ArrayList<>();
		MainActivity.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only arg1 is recorded. The test waits until one of the messages carries 5.
				notices.add(msg.arg1);
			}
		};
		record(1, "show");
		record(1, "left");
		startSyncTask();
		// The thread posts the records in the background, so the test polls until the showlist
		// table is empty and the 5 notice has arrived.
		TestSupport.waitFor(() -> count("select * from showlist") == 0 && notices.contains(5));
		assertEquals("3.00", prefs().getString("cashValue", null));
	}

	@Test
	public void onExitTheRecordsStayAndTheAccountIsCleared() throws Exception {
		server = TestSupport.device(true);
		signUp("860000000000999");
		record(1, "left");
		startSyncTask();
		// This IMEI gets an account the server ends. TIMED_WAITING shows the thread went back to
		// sleep after handling it instead of stopping.
		TestSupport.waitFor(() -> !prefs().contains("phoneNumber") && syncTask.getState() == Thread.State.TIMED_WAITING);
		assertFalse(prefs().contains("username") || prefs().contains("sex") || prefs().contains("birthday"));
		// The profile keys are gone, but the unsent record stays for later.
		assertEquals(1, count("select * from showlist"));
	}

	/** Only the saving and uploading parts: uncaughtException ends in CrashRestartThread's System.exit. */
	@Test
	public void crashReportsAreSavedAndUploaded() throws Exception {
		server = TestSupport.device(true);
		AppInitializer.init(ctx());
		try {
			assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		} finally {
			// The handler is removed at once so that a real uncaught exception cannot reach its
			// System.exit path during the rest of the run.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		File report = new File(ctx().getFilesDir(), CrashHandler.saveCrashReport(new IllegalStateException("boom")));
		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(report)) {
			saved.load(in);
		}
		assertTrue(saved.getProperty("stacktrace").startsWith("java.lang.IllegalStateException: boom"));
		// an upload that gets no reply keeps the report for the next start
		server.stop();
		// With the server stopped, the upload gets no reply. The report file has to survive.
		CrashHandler.sendPendingReports();
		assertTrue(report.exists());
		server = HelloStubServer.start(18080);
		CrashHandler.sendPendingReports();
		// The server's state page counts received reports. One report arrived and the local file
		// was deleted.
		assertTrue(get("/_state").contains("\"reports\":1"));
		assertFalse(report.exists());
	}

	@Test
	public void helloUpdateServiceChecksOnceADayAndNotifiesANewVersion() throws Exception {
		TestSupport.device(false);
		// Status 0 makes UmengUpdateAgent report a new version without going to the network.
		UmengUpdateAgent.statusForTest = 0;
		NotificationManager nm = (NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);
		Robolectric.buildService(HelloUpdateService.class, new Intent()).create().startCommand(0, 1);
		assertEquals(1, shadowOf(nm).size());
		nm.cancelAll();
		// A second start on the same day posts no notification.
		Robolectric.buildService(HelloUpdateService.class, new Intent()).create().startCommand(0, 2);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void upgradeFromAnOldDatabaseFetchesTheTextsAndBlursThePictures() throws Exception {
		server = TestSupport.device(true);
		String dir = AdUpdater.getLocalDir();
		for (int adid : new int[] { 1, 4 })
			try (InputStream in = new URL("http://127.0.0.1:18080/ad/file?adid=" + adid).openStream()) {
				// The real picture files are fetched so that the upgrade has something to blur.
				Files.copy(in, Path.of(dir, "p" + adid));
			}
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(dir + "/hello.db", null);
		// This is the old schema without the text1, text2, blurfilename and tags columns, marked
		// as version 17, so opening it through AdDatabase runs the upgrade.
		old.execSQL("CREATE TABLE filelist (adid INTEGER UNIQUE NULL,resolutionid INTEGER NULL,adfilename VARCHAR(64) NULL,website VARCHAR(1000) NULL,"
				+ "showcntperuser INTEGER NULL,adtype VARCHAR(20) NULL,showcnt INTEGER NULL,leftcnt INTEGER NULL,rightcnt INTEGER NULL,"
				+ "script VARCHAR(2000) NULL,lefttype VARCHAR(10) NULL,telnumber VARCHAR(30) NULL,endtime TIMESTAMP NULL)");
		old.execSQL("CREATE TABLE showlist (adid INTEGER NULL,showtime TIMESTAMP NULL,opttype VARCHAR(10) NULL)");
		old.execSQL("insert into filelist(adid,adfilename,adtype) values(4,'p4','图片'),(1,'p1','广告'),(-2,'p4','本地')");
		old.setVersion(17);
		old.close();
		AdDatabase.getInstance(ctx());
		// The upgrade finishes in the background. Texts are fetched only for the two server ads
		// (adid > 0), while all three rows, including -2, get a blurred file.
		TestSupport.waitFor(() -> count("select * from filelist where adid>0 and text1 is not null") == 2 && count("select * from filelist where blurfilename is not null") == 3);
		assertEquals("萌宠时间", text("select text1 from filelist where adid=4"));
		// Row -2 is expected to have its adtype, 本地, copied into tags.
		assertEquals("本地", text("select tags from filelist where adid=-2"));
		assertTrue(new File(dir, text("select blurfilename from filelist where adid=4")).length() > 0);
		assertEquals(7, count("select * from locktip"));
	}

	private static Context ctx() {
		return TestSupport.context();
	}

	private static SharedPreferences prefs() {
		return ctx().getSharedPreferences("hello", 0);
	}

	/** Signs up on the stand-in server (as RegActivity does) and keeps the profile. */
	private static String signUp(String imei) throws Exception {
		String reply = AdUpdater.postRequest(ctx(), R.string.regurl, new JSONObject().put("imei", imei).put("username", "小明"));
		// The phone number is the third "_"-separated field of the reply. A reply with fewer
		// fields throws here.
		String phone = reply.split("_")[2];
		prefs().edit().putString("phoneNumber", phone).putString("username", "小明").putString("sex", "男").putString("birthday", "1990").commit();
		return phone;
	}

	/** Wi-Fi or mobile connected (Robolectric's NetworkInfos carry no state until set). */
	private static void network(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both networks are always set, one connected and one disconnected. A previous call's
		// state cannot leak into the next one.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				wifi ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED));
	}

	/** Whether syncAdDataOnNetwork goes ahead: it stamps updateTime before its first request. */
	private static boolean syncs(boolean immediately, boolean wifi, long updateTime, boolean wifiOnly) {
		network(wifi);
		prefs().edit().putLong("updateTime", updateTime).putBoolean("wifiupdate", wifiOnly).commit();
		AdUpdater.syncAdDataOnNetwork(ctx(), immediately);
		// Any change to updateTime means the sync got past its checks. Setting the exact same
		// value beforehand makes the comparison reliable.
		return prefs().getLong("updateTime", 0) != updateTime;
	}

	/** A downloaded ad with its picture and blurred copy, shown showcnt times plus one left and one right of 5. */
	private static void ad(int adid, String type, int showcnt, String endtime) throws Exception {
		// Empty picture and blurred-picture files named f<adid> and b<adid> let the removal test
		// see which files were deleted.
		new File(AdUpdater.getLocalDir(), "f" + adid).createNewFile();
		new File(AdUpdater.getLocalDir(), "b" + adid).createNewFile();
		AdDatabase.getInstance(ctx()).getWritableDatabase().execSQL("insert into filelist(adid,adfilename,blurfilename,adtype,showcntperuser,"
				+ "showcnt,leftcnt,rightcnt,endtime) values(?,?,?,?,5,?,1,1,?)", new Object[] { adid, "f" + adid, "b" + adid, type, showcnt, endtime });
	}

	/** A showlist row as the lock screen writes it. */
	private static void record(int adid, String opttype) {
		AdDatabase.getInstance(ctx()).getWritableDatabase().execSQL("insert into showlist(adid,opttype,showtime) values(?,?,?)",
				new Object[] { adid, opttype, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
	}

	/** Started as the lock screen starts it. */
	private void startSyncTask() {
		syncTask = new Thread(ShowListSyncTask.getInstance(ctx()));
		syncTask.start();
	}

	private static String startedServices() {
		List<String> names = new ArrayList<>();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			names.add(i.getComponent().getShortClassName().substring(1));
		return String.join(",", names);
	}

	private static String adids() {
		List<String> ids = new ArrayList<>();
		try (Cursor c = AdDatabase.getInstance(ctx()).query("select adid from filelist order by adid")) {
			// The ids are read as strings in adid order, so an empty table gives "" and the
			// removal test gives "-2,2,3".
			while (c.moveToNext())
				ids.add(c.getString(0));
		}
		return String.join(",", ids);
	}

	private static int count(String sql) {
		try (Cursor c = AdDatabase.getInstance(ctx()).query(sql)) {
			return c.getCount();
		}
	}

	private static String text(String sql) {
		try (Cursor c = AdDatabase.getInstance(ctx()).query(sql)) {
			// Reads the first column of the first row. Every query passed to text has to return at
			// least one row.
			c.moveToFirst();
			return c.getString(0);
		}
	}

	private static String get(String path) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:18080" + path).openStream()) {
			return new String(in.readAllBytes(), UTF_8);
		}
	}
}
