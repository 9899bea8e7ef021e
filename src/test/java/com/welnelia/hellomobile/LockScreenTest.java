/*
 * Drives the lock screen from boot the way a phone would. A boot broadcast starts LocketService
 * and HelloBackGroundService, and the service's receiver starts Lock2Activity on SCREEN_OFF. Tests
 * then send screen-on, drags, tilts, key presses and clicks, and check views, prefs and the
 * filelist, showlist and locktip tables. The choreographer is paused, so frames run only when
 * idle() or until() advance the main looper in 20 ms steps, and every animation moves only as far
 * as the test lets the clock run. The fields svc and ctl are filled by startService() and lock(),
 * and setUp resets the tables, prefs and random ranges before each test.
 */
package com.welnelia.hellomobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.sina.weibo.sdk.api.a.f;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The lock screen from its start (boot, SCREEN_OFF, then a phone's touches and clicks).
 * WebView runs no JavaScript here: the money tests call the object the lock registers as "obj"
 * (HelloWebViewCallback) as the row's script would.
 */
@RunWith(RobolectricTestRunner.class)
// A 540x960 phone.
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = { TestSupport.FileImageDecoder.class, TestSupport.Wallpaper.class })
public class LockScreenTest {

	// row() stores this prefix plus the adid as the website, and the swipe-left and share checks
	// compare against it.
	private static final String SITE = "http://127.0.0.1:18080/share?adid=";
	private Application app;
	private SharedPreferences sp;
	private AdDatabase db;
	private SensorManager sm;
	private ActivityController<Lock2Activity> ctl;
	// Once set by startService(), lock() reuses it, so the service boots only once per test.
	private ServiceController<LocketService> svc;

	@Before
	public void setUp() throws Exception {
		TestSupport.device(false);
		// Frames run only when the looper is advanced. Otherwise the lock's endless animations
		// would keep the looper from ever going idle.
		ShadowChoreographer.setPaused(true); // frames only as the clock moves: the lock's animations never end
		app = (Application) TestSupport.context();
		sp = app.getSharedPreferences("hello", 0);
		sp.edit().putString("phoneNumber", "13800000000").putBoolean("openlock", true).commit();
		sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Gives the lock an accelerometer, which its tilt pan and tilt() rely on.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		db = AdDatabase.getInstance(app);
		// Empties both tables so that counts and logs start at zero. only(null) then restores the
		// default random ranges.
		db.execSQL("delete from filelist");
		db.execSQL("delete from showlist");
		only(null);
	}

	/** A filelist row with its picture (width x 960, the screen's height) and blur files. */
	private ContentValues row(int adid, String adtype, int width) throws Exception {
		// ImageIO writes the picture p<adid> at the screen's 960 px height and the blur b<adid> at
		// a quarter of its width by 240. For a width of 1600, the blur is 400 x 240.
		ImageIO.write(new BufferedImage(width, 960, BufferedImage.TYPE_INT_RGB), "png", new File(AdUpdater.getLocalDir(), "p" + adid));
		ImageIO.write(new BufferedImage(width / 4, 240, BufferedImage.TYPE_INT_RGB), "png", new File(AdUpdater.getLocalDir(), "b" + adid));
		ContentValues v = new ContentValues();
		// The script pays 3 while the show count is under 20, and 0 after that.
		Object[] kv = { "adid", adid, "adfilename", "p" + adid, "blurfilename", "b" + adid, "website", SITE + adid, "adtype", adtype,
				"showcntperuser", 20, "showcnt", 0, "leftcnt", 0, "rightcnt", 0, "lefttype", "website", "adname", "ad_" + adid,
				"showtime", 1, "text1", "山河入画" + adid, "text2", "人间好风景", "tags", "人文风景Hello World", "showshadow", 0,
				"script", "function getMoney(cnt,opttype,optcnt){if(cnt<20){return 3;}return 0;}" };
		// Every value is stored as its toString(), so numbers go in as text.
		for (int i = 0; i < kv.length; i += 2) {
			v.put((String) kv[i], kv[i + 1].toString());
		}
		return v;
	}

	/** imagerandom draws only this type (null: the app's ranges). */
	private void only(String type) {
		String[] t = { "本地", "广告", "图片" };
		for (int i = 0; i < 3; i++) {
			ContentValues v = new ContentValues();
			// With no type the three kinds get the ranges 0-2, 3-6 and 7-10. Given a type, that
			// kind takes 0-10 and the others -1 to -1, so only it is drawn.
			v.put("minvalue", type == null ? new int[] { 0, 3, 7 }[i] : t[i].equals(type) ? 0 : -1);
			v.put("maxvalue", type == null ? new int[] { 2, 6, 10 }[i] : t[i].equals(type) ? 10 : -1);
			db.update("imagerandom", v, "imagetype=?", new String[] { t[i] });
		}
	}

	private int count(String sql) {
		// Reads the first column of the first row, which suits single-value queries such as
		// count(*).
		Cursor c = db.query(sql);
		c.moveToNext();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	private int logged(String opttype) {
		// Counts only adid 1's log rows; opttype is joined into the SQL as given.
		return count("select count(*) from showlist where adid=1 and opttype='" + opttype + "'");
	}

	private static String cls(Intent i) {
		return i.getComponent().getClassName();
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Makes the package look installed, which switches on the Taobao, WeChat and Weibo
		// branches below.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private LocketService startService() {
		// The boot receiver must start LocketService first and then HelloBackGroundService.
		// Robolectric only records these starts, so the service is built from the recorded intent
		// and taken through create and startCommand by hand.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LocketService.class.getName(), cls(started));
		assertEquals(HelloBackGroundService.class.getName(), cls(shadowOf(app).getNextStartedService()));
		svc = Robolectric.buildService(LocketService.class, started).create().startCommand(0, 1);
		return svc.get();
	}

	private ContentValues ad() throws Exception {
		return row(1, "广告", 1600);
	}

	/** Boot, then the screen goes off: the lock the service starts, over these rows. */
	private Lock2Activity lock(ContentValues... rows) {
		for (ContentValues v : rows) {
			// Rows go in before the screen goes off so that the lock's first pick can see them.
			db.getWritableDatabase().insert("filelist", null, v);
		}
		if (svc == null) {
			startService();
		}
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(Lock2Activity.class.getName(), cls(lock));
		// The lock is started from the service rather than from an activity, which is why the
		// new-task flag must be set.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		ctl = Robolectric.buildActivity(Lock2Activity.class, lock).setup();
		idle();
		return ctl.get();
	}

	/** Runs what is due, a frame included. */
	private static void idle() {
		// 20 ms of looper time lets due messages and one frame of the paused choreographer run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Lets the app's clock and threads run until the condition holds. */
	private static void until(Callable<Boolean> condition) throws Exception {
		// Up to 400 rounds of 20 ms on the looper and 10 ms of real sleep. The sleep gives
		// background threads time to finish before the condition is checked again.
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** A finger from (x0,y0) to (x1,y1) in steps of ms milliseconds. */
	private static void drag(View v, float x0, float y0, float x1, float y1, int steps, int ms) {
		// Events take their times from uptime, with moves ms apart and the UP one step after the
		// last move; the spacing sets the speed the lock measures. For example, 400 px in 10 steps
		// of 10 ms is 40 px per 10 ms.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= steps; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * ms, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * ms + ms, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private void screenOn(Lock2Activity a) throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Done when the fifth child of the time row is back at its resting x from
		// timelayoutleftvalue.
		until(() -> a.timelayout.getChildAt(4).getX() == a.timelayoutleftvalue[4]);
	}

	private void swipeRight(Lock2Activity a) throws Exception {
		// A fast 400 px drag to the right, waiting for the finish and for the time row's fifth
		// child to slide to x 486 or beyond.
		drag(a.touchLayer, 100, 500, 500, 500, 10, 10);
		until(() -> a.isFinishing() && a.timelayout.getChildAt(4).getX() >= 486);
	}

	private void dropSettings(Lock2Activity a) throws Exception {
		// Pulls down from near the top edge, then waits for the settings layer to rest at y 0 with
		// its scroll finished.
		drag(a.touchLayer, 270, 60, 270, 200, 10, 30);
		until(() -> a.settingLayer.getY() == 0 && !a.scrollSetting);
	}

	private void tilt(Lock2Activity a, float x) {
		// The accelerometer reports the given x, with y 0 and z 9.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(a.mSensor).setValues(new float[] { x, 0, 9 }).build());
	}

	@Test
	public void bootStartsTheServiceThatWatchesScreenAndCalls() throws Exception {
		LocketService service = startService();
		svc.startCommand(0, 2); // a second start adds no receiver or listener
		// Exactly one ScreenReceiver watches SCREEN_ON at priority 1000, even after two starts.
		assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof ScreenReceiver
				&& w.intentFilter.hasAction(Intent.ACTION_SCREEN_ON) && w.intentFilter.getPriority() == 1000).count());
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		assertTrue(shadowOf(tm).getListener() instanceof CallStateListener);
		// While a call rings, callActive is set and a screen-off starts no lock.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertTrue(service.callActive);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		assertFalse(service.callActive);
		// Destroying the service starts both services again in the same order and drops its
		// receiver and call listener. A later ring therefore leaves callActive false.
		svc.destroy();
		assertEquals(LocketService.class.getName(), cls(shadowOf(app).getNextStartedService()));
		assertEquals(HelloBackGroundService.class.getName(), cls(shadowOf(app).getNextStartedService()));
		// the destroyed service neither watches the screen nor follows calls
		assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof ScreenReceiver));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertFalse(service.callActive);
	}

	/** The screen goes off again while the lock is on top: it shows a new picture. */
	private void screenOffOnTop() {
		// Makes Lock2Activity the top task, so the service reloads the showing lock instead of
		// starting a new one.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, Lock2Activity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		idle(); // what the new picture posts
	}

	@Test
	public void screenOffShowsTheLockAndThenANewPicture() throws Exception {
		Lock2Activity a = lock(ad());
		assertNotNull(a.showView.getDrawable());
		assertNotNull(a.showBlurView.getDrawable());
		// The 1600 px picture is centred on the 540 px screen: (1600 - 540) / 2 = 530.
		assertEquals(530, a.showView.getScrollX());
		assertEquals("山河入画1", a.text1View.getText().toString());
		assertTrue(a.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(a.dateView.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2} 周."));
		Object old = a.showView.getDrawable();
		screenOffOnTop();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNotEquals(old, a.showView.getDrawable());
	}

	@Test
	public void withoutRowsABundledPictureShowsUnshifted() throws Exception {
		ContentValues gone = ad();
		// Without its picture file the row is deleted, adid becomes Integer.MIN_VALUE, and a
		// bundled picture 360 wide shows with no scroll.
		new File(AdUpdater.getLocalDir(), "p1").delete();
		Lock2Activity a = lock(gone);
		assertEquals(Integer.MIN_VALUE, a.adid);
		assertEquals("the row of the missing picture is removed", 0, count("select count(*) from filelist"));
		assertNotNull(a.showView.getDrawable());
		assertEquals(360, a.bit_width);
		assertEquals(0, a.showView.getScrollX());
	}

	@Test
	public void screenOnStartsTipRowsAndTiltPan() throws Exception {
		Lock2Activity a = lock(ad());
		screenOn(a);
		// Screen-on starts the arrow tip, one of the tip animation sets, and the tilt pan with its
		// listener. From the centred scroll of 530, a tilt of -5 pans past 600 and +5 pans back
		// below 450.
		assertEquals(View.VISIBLE, a.arrowtip.getVisibility());
		assertTrue(a.set1.isRunning() || a.set2.isRunning());
		assertTrue(a.sensorAnimator.isRunning());
		assertTrue(shadowOf(sm).hasListener(a.sensorEventListener));
		tilt(a, -5);
		until(() -> a.showView.getScrollX() > 600);
		tilt(a, 5);
		until(() -> a.showView.getScrollX() < 450);
	}

	@Test
	public void timeTickUpdatesTheClock() throws Exception {
		Lock2Activity a = lock();
		// Clearing the clock first proves that the tick rewrote it.
		a.timeView.setText("");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		assertTrue(a.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void swipeRightUnlocksAndLogsIt() throws Exception {
		sp.edit().putBoolean("vibrate", true).commit();
		Lock2Activity a = lock(ad());
		screenOn(a);
		swipeRight(a);
		// With the vibrate pref on, unlocking vibrates for 50 ms. The "right" log row and the
		// rightcnt count are in place by the time the lock is destroyed.
		assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		ctl.pause().stop().destroy();
		assertEquals(1, logged("right"));
		assertEquals(1, count("select rightcnt from filelist where adid=1"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void swipeRightUnlocksBelow410PxWide() throws Exception {
		Lock2Activity a = lock(ad());
		drag(a.touchLayer, 40, 300, 320, 300, 10, 10);
		until(a::isFinishing);
	}

	private Intent swipeLeft(ContentValues row) throws Exception {
		Lock2Activity a = lock(row);
		screenOn(a);
		// A fast 400 px drag left finishes the lock at once. The helper then waits for the time
		// row's first child to slide to -270 or beyond and returns the activity that was started.
		drag(a.touchLayer, 500, 500, 100, 500, 10, 10);
		assertTrue(a.isFinishing());
		until(() -> a.timelayout.getChildAt(0).getX() <= -270);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void swipeLeftUnlocksIntoTheSiteLocalPicturesDialerOrShopApp() throws Exception {
		// The target follows the row. A website opens BrowserActivity with the URL and adid; a
		// local row with no lefttype and openlocalimage on opens LocalImageActivity; telnumber
		// dials. A Tmall link with Taobao installed goes through LoadingThirdSoftwareActivity to a
		// taobao: URI, and filelist is emptied between cases so each lock sees only its own row.
		Intent i = swipeLeft(ad());
		assertEquals(BrowserActivity.class.getName(), cls(i));
		assertEquals(SITE + 1, i.getStringExtra("data"));
		assertEquals(1, i.getIntExtra("adid", 0));
		db.execSQL("delete from filelist");
		sp.edit().putBoolean("openlocalimage", true).commit();
		ContentValues v = row(-1, "本地", 540);
		v.putNull("lefttype");
		assertEquals(LocalImageActivity.class.getName(), cls(swipeLeft(v)));
		db.execSQL("delete from filelist");
		v = row(2, "广告", 540);
		v.put("lefttype", "telnumber");
		v.put("telnumber", "4008200123");
		i = swipeLeft(v);
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:4008200123", i.getDataString());
		db.execSQL("delete from filelist");
		install("com.taobao.taobao");
		v = row(3, "广告", 540);
		v.put("website", "http://detail.tmall.com/item.htm?id=3");
		assertEquals(LoadingThirdSoftwareActivity.class.getName(), cls(swipeLeft(v)));
		assertEquals("taobao://detail.tmall.com/item.htm?id=3", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void swipesShorterThanTheThresholdSettle() throws Exception {
		Lock2Activity a = lock(ad());
		screenOn(a);
		// Both drags are slow, at 5 px per 100 ms. 225 px settles back without finishing, while
		// 235 px unlocks, so the distance threshold lies between them.
		drag(a.touchLayer, 100, 500, 325, 500, 45, 100);
		until(() -> a.timelayout.getChildAt(0).getX() == a.timelayoutleftvalue[0]);
		assertFalse(a.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		drag(a.touchLayer, 100, 500, 335, 500, 47, 100);
		until(() -> a.isFinishing() && a.timelayout.getChildAt(4).getX() >= 486);
	}

	@Test
	public void shortDragSpringsBackFadesBlurAndShowsATip() throws Exception {
		Lock2Activity a = lock(ad());
		screenOn(a);
		int shown = count("select showcnt from locktip where id=" + a.tipid);
		// A short 60 px drag raises the blur to at least alpha 50. After release the row springs
		// back, the blur fades to 0, a tip shows, and that tip's showcnt goes up by one.
		drag(a.touchLayer, 100, 500, 160, 500, 6, 100);
		assertTrue(a.showBlurView.getImageAlpha() >= 50);
		until(() -> a.tiptextView.getVisibility() == View.VISIBLE && a.showBlurView.getImageAlpha() == 0);
		assertEquals(a.timelayoutleftvalue[0], (int) a.timelayout.getChildAt(0).getX());
		assertEquals(shown + 1, count("select showcnt from locktip where id=" + a.tipid));
	}

	@Test
	public void pullingTheTopHandleDropsTheSettingsSyncedFromPrefs() throws Exception {
		sp.edit().putBoolean("openlocalimage", true).commit();
		Lock2Activity a = lock(ad());
		dropSettings(a);
		// Dropping the settings logs "down". Each switch's "open" tag mirrors its pref, with
		// showtuyu on by default.
		assertEquals(1, logged("down"));
		assertEquals("open", a.setting_uselocalImageBtn.getTag());
		assertEquals("open", a.setting_showtuyuBtn.getTag());
		assertEquals(View.VISIBLE, a.text1View.getVisibility());
	}

	@Test
	public void settingsCloseByDraggingUpOrBack() throws Exception {
		Lock2Activity a = lock(ad());
		dropSettings(a);
		// A single 100 px step up closes the layer to -960, the screen's height; the back key
		// closes it too.
		drag(a.settingLayer, 270, 400, 270, 300, 1, 50);
		until(() -> a.settingLayer.getY() == -960);
		dropSettings(a);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(() -> a.settingLayer.getY() == -960);
	}

	@Test
	public void pullingTheBottomHandleShowsTheNextOfTheGroup() throws Exception {
		// With only ads drawn, a 100 px pull up from the bottom switches between ads 1 and 2, so 3
		// - first is the other one. Each pull logs "up".
		only("广告");
		Lock2Activity a = lock(ad(), row(2, "广告", 1600), row(3, "图片", 1600));
		int first = a.adid;
		drag(a.touchLayer, 270, 900, 270, 800, 9, 30);
		idle();
		assertEquals(3 - first, a.adid);
		drag(a.touchLayer, 270, 900, 270, 800, 9, 30);
		idle();
		assertEquals(first, a.adid);
		assertEquals(2, count("select count(*) from showlist where opttype='up'"));
	}

	@Test
	public void noOtherPictureOfTheGroupIsSaid() throws Exception {
		// A lone picture of its type stays shown, and a toast says so.
		Lock2Activity a = lock(row(4, "图片", 1600));
		drag(a.touchLayer, 270, 900, 270, 800, 9, 30);
		idle();
		assertEquals(4, a.adid);
		assertEquals("没有其它的同类型图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareButtonsSaveAndHandOver() throws Exception {
		// No media store provider: a phone's takes _data from an app targeting SDK 22, Robolectric's refuses.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
		// a picture narrower than the screen's ratio (500 x 960 on 540 x 960)
		Lock2Activity a = lock(row(1, "广告", 500));
		a.ssave.performClick();
		// Saving writes one hello_ file to the save directory and inserts its path as _data into
		// the media store, then confirms with a dialog.
		File[] saved = new File(AdUpdater.getSaveDir()).listFiles((d, n) -> n.startsWith("hello_"));
		assertEquals(1, saved.length);
		assertEquals(saved[0].getPath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_data"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		a.sqq.performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// QQ sharing uses a chooser whose inner intent targets the QQ package. WeChat's moments
		// share uses scene 1 and a chat share uses scene 0, and both are logged asynchronously, so
		// the test waits with until().
		assertEquals("com.tencent.mobileqq", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		install("com.tencent.mm");
		a.spyq.performClick();
		assertEquals(1, WXAPIFactory.lastReq.scene);
		assertTrue(((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl.endsWith("/share?adid=1"));
		a.swx.performClick();
		assertEquals(0, WXAPIFactory.lastReq.scene);
		until(() -> logged("pyq") == 1 && logged("wx") == 1);
		// Weibo with its client and no stored sign-in: signs in, keeps the token, shares
		install("com.sina.weibo");
		a.swb.performClick();
		assertFalse(sp.getString("uid", "").isEmpty());
		assertFalse(sp.getString("access_token", "").isEmpty());
		assertTrue(f.lastRequest instanceof com.sina.weibo.sdk.api.a.h);
		a.smore.performClick();
		chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// The save, QQ, Weibo and "more" shares add four log rows together.
		assertEquals(4, logged("save") + logged("qq") + logged("wb") + logged("more"));
	}

	@Test
	public void switchesWritePrefsSetWallpaperAndOpenTheApp() throws Exception {
		Lock2Activity a = lock(ad());
		dropSettings(a);
		// Both switches write shareShowTime: the first turns it off and the second turns it back
		// on.
		a.checksharetuyu.performClick();
		assertFalse(sp.getBoolean("shareShowTime", true));
		a.checksharetuyutext.performClick();
		assertTrue(sp.getBoolean("shareShowTime", false));
		a.setting_uselocalImageBtn.performClick();
		assertTrue(sp.getBoolean("openlocalimage", false));
		a.setting_showtuyuBtn.performClick();
		assertFalse(sp.getBoolean("showtuyu", true));
		assertEquals(View.GONE, a.text1View.getVisibility());
		// With only ads drawn, the next picture loaded while the lock is on top must keep the
		// texts hidden.
		only("广告");
		screenOffOnTop();
		assertEquals("the next picture keeps the texts hidden", View.GONE, a.text1View.getVisibility());
		a.setting_wallpaperBtn.performClick();
		// The wallpaper is set to the very bitmap on screen. "More" then opens MainActivity on
		// item 1 and finishes the lock.
		assertEquals(((BitmapDrawable) a.showView.getDrawable()).getBitmap(), TestSupport.Wallpaper.set);
		assertEquals("壁纸设置成功", ShadowToast.getTextOfLatestToast());
		a.setting_moreBtn.performClick();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), cls(main));
		assertEquals(1, main.getIntExtra("currentItem", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void tappingTheTextsOpensTheTuyuListAndTakesTheChoice() throws Exception {
		Lock2Activity a = lock(ad());
		a.text1View.performClick();
		// Tapping the texts starts the tuyu list with request code 1, the row's adid and its tags,
		// and hides the time layout. Result code 1 makes the lock reread both texts from filelist
		// and show the layout again.
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals(HelloTuyuListActivity.class.getName(), cls(started.intent));
		assertEquals(1, started.intent.getIntExtra("adid", 0));
		assertEquals("人文风景Hello World", started.intent.getStringExtra("tags"));
		assertEquals(View.GONE, a.timeoutterlayout.getVisibility());
		ContentValues chosen = new ContentValues();
		chosen.put("text1", "行到水穷处");
		chosen.put("text2", "坐看云起时");
		db.update("filelist", chosen, "adid=?", new String[] { "1" });
		shadowOf(a).receiveResult(started.intent, 1, null);
		assertEquals("行到水穷处", a.text1View.getText().toString());
		assertEquals("坐看云起时", a.text2View.getText().toString());
		assertEquals(View.VISIBLE, a.timeoutterlayout.getVisibility());
	}

	@Test
	public void tappingThePictureShowsTheHiddenTime() throws Exception {
		ContentValues v = ad();
		// With showtime 0 the time stays hidden until the picture is tapped.
		v.put("showtime", 0);
		Lock2Activity a = lock(v);
		assertEquals(View.GONE, a.timelayout.getVisibility());
		a.showView.performClick();
		assertEquals(View.VISIBLE, a.timelayout.getVisibility());
	}

	private HelloWebViewCallback script(Lock2Activity a) {
		ShadowWebView wb = shadowOf(a.wb);
		// The loaded page must call setValue with the script's getMoney for a fresh left-side
		// show. The object it registers as "obj" is returned for the test to call directly.
		assertTrue(wb.getLastLoadData().data.contains("window.obj.setValue(getMoney(0,'left',0))"));
		return (HelloWebViewCallback) wb.getJavascriptInterface("obj");
	}

	@Test
	public void moneyScriptShowsTheCoinAndAnUnlockAddsIt() throws Exception {
		Lock2Activity a = lock(ad());
		HelloWebViewCallback obj = script(a);
		// Paying 3 shows the coin with icon z3. After unlocking, the page calls saveLocalMoney,
		// and saving 3 stores "3.00" and shows a toast.
		obj.setValue(3);
		idle();
		assertEquals(View.VISIBLE, a.moneyView.getVisibility());
		assertEquals(R.drawable.z3, shadowOf(a.moneyView.getDrawable()).getCreatedFromResId());
		screenOn(a);
		swipeRight(a);
		ctl.pause().stop().destroy();
		assertTrue(shadowOf(a.wb).getLastLoadData().data.contains("window.obj.saveLocalMoney(getMoney("));
		obj.saveLocalMoney(3);
		idle();
		assertEquals("3.00", sp.getString("cashValue", ""));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您获得了3个微封面积分"));
	}

	@Test
	public void moneyResultPicksTheIconAndAddsToTheBalance() throws Exception {
		ContentValues v = ad();
		// showshadow 1 switches to the zt icon set, and a value of 0 hides the coin.
		v.put("showshadow", 1);
		Lock2Activity a = lock(v);
		HelloWebViewCallback obj = script(a);
		obj.setValue(9);
		idle();
		assertEquals(R.drawable.zt9, shadowOf(a.moneyView.getDrawable()).getCreatedFromResId());
		obj.setValue(0);
		idle();
		assertEquals(View.GONE, a.moneyView.getVisibility());
		// The balance keeps its grouping: 1,234.50 plus 5 gives 1,239.50. Saving 0 adds nothing
		// and shows no toast, so only one toast appears.
		sp.edit().putString("cashValue", "1,234.50").commit();
		ShadowToast.reset();
		obj.saveLocalMoney(0);
		obj.saveLocalMoney(5);
		idle();
		assertEquals("1,239.50", sp.getString("cashValue", ""));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void pauseLogsTheShowAndStartsTheSync() throws Exception {
		Lock2Activity a = lock(ad());
		StatService.events.clear();
		// Real time passes before the pause. The pause logs "show", raises showcnt, records the
		// StatService event and starts the showlist sync.
		Thread.sleep(120);
		ctl.pause();
		assertEquals(1, logged("show"));
		assertEquals(1, count("select showcnt from filelist where adid=1"));
		assertTrue(StatService.events.contains("ad/1_show/1"));
		until(() -> ShowListSyncTask.getInstance(app).isRunning());
	}

	private int pick(Lock2Activity a) {
		// Reads the adid of the first row of the lock's weighted random query.
		Cursor c = a.randomCursor(app);
		c.moveToNext();
		int adid = c.getInt(c.getColumnIndexOrThrow("adid"));
		c.close();
		return adid;
	}

	@Test
	public void weightedPickFollowsTheRangesAndPrefersUnshownRows() throws Exception {
		// Row 1 has been shown once and row 2 never, so with only pictures drawn, row 2 always
		// wins.
		ContentValues v = row(1, "图片", 540);
		v.put("showcnt", 1);
		Lock2Activity a = lock(v, row(2, "图片", 540), row(3, "广告", 540), row(-1, "本地", 540));
		only("图片");
		for (int i = 0; i < 5; i++) {
			assertEquals(2, pick(a));
		}
		// Local rows are never drawn while openlocalimage is off, even when their range is the
		// only one, and row -1 is drawn once it is on.
		only("本地");
		for (int i = 0; i < 5; i++) {
			assertNotEquals(-1, pick(a));
		}
		sp.edit().putBoolean("openlocalimage", true).commit();
		assertEquals(-1, pick(a));
	}
}
