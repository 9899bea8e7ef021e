/*
 * Robolectric tests that drive the lock-screen overlay end to end. Each test seeds picture files
 * and a filelist row with picture(), opens the overlay through start(), and acts on it with drag()
 * strokes or clicks. It then checks the views, the "hello" preferences, the filelist counters and
 * what the stub server returns. Time passes only inside until(), which idles the main looper in 40
 * ms steps while the choreographer stays paused, so animations, broadcasts and background replies
 * land only during its polls. setUp must clear the AdManager singleton before start(), so that
 * each test gets an overlay bound to its own BlankActivity.
 */
package com.welnelia.hellomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;
import com.welnelia.hellomobile.server.HelloStubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;

/**
 * The overlay lock screen: BlankActivity started with start="start" builds AdManager's overlay
 * (lock3) in the WindowManager; its swipes, pulls, share buttons, tuyu panels and money script.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = TestSupport.Wallpaper.class)
public class OverlayLockTest {

	/**
	 * picture() appends the adid to this prefix to build each row's website, so ad 1's link is
	 * this string followed by 1, which the left swipe and WeChat share checks expect.
	 */
	private static final String SITE = "http://127.0.0.1:18080/share?adid=";
	private HelloStubServer server;

	@Before
	public void setUp() throws Exception {
		// TestSupport.device(true) returns the running stub server; tearDown stops it so the next
		// test can start its own.
		server = TestSupport.device(true);
		// The tip arrow cycles for ever: frames run only as the tests advance the clock.
		ShadowChoreographer.setPaused(true);
		// The app's singletons outlive a test in Robolectric's sandbox.
		TestSupport.clear(AdManager.class);
		// Media inserts go to TestSupport.Gallery under the authority "media", where
		// shareButtonsSaveSendAndShare reads the saved file's "_data" value back.
		Robolectric.setupContentProvider(TestSupport.Gallery.class, "media");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startShowsThePictureTimeAndTexts() throws Exception {
		picture(1, "广告", "山河入画", "带你看遍人间好风景", null);
		AdManager page = start();
		// Picture 1 is the only row, so it must be the one chosen.
		assertEquals(1, page.adId);
		assertTrue(page.rootLayout.isAttachedToWindow());
		assertEquals(2003, page.layoutParams.type);
		// picture() painted every pixel rgb(40, 90, 160), so any pixel of the shown bitmap proves
		// the downloaded file was used and not the bundled background.
		Bitmap shown = ((BitmapDrawable) page.accelImage.getDrawable()).getBitmap();
		assertEquals(Color.rgb(40, 90, 160), shown.getPixel(10, 10));
		assertEquals("山河入画", page.textLine1.getText().toString());
		assertEquals("带你看遍人间好风景", page.textLine2.getText().toString());
		// The date reads as year-month-day, then "周" and one weekday character.
		assertTrue(page.dateText.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2} 周."));
		// After the entrance animation that start() waits out, each child of the button row must
		// sit at the x held at the same index of buttonSizes.
		for (int i = 0; i < page.buttonRow.getChildCount(); i++) {
			assertEquals(page.buttonSizes[i], page.buttonRow.getChildAt(i).getX(), 0f);
		}
		assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED))
				.contains(page.batteryReceiver));
		// Blanking the time first means the match below can pass only after the TIME_TICK
		// broadcast has rewritten it.
		page.timeText.setText("");
		TestSupport.context().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		until(() -> page.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void withNoPictureTheBundledBackgroundShows() throws Exception {
		picture(1, "广告", "山河入画", "带你看遍人间好风景", null);
		// Only the picture file is deleted; its blur file and filelist row stay, so the test can
		// see the overlay drop the row itself.
		new File(AdUpdater.getLocalDir(), "p1.png").delete();
		AdManager page = start();
		// Integer.MIN_VALUE in adId marks that no downloaded picture is showing.
		assertEquals(Integer.MIN_VALUE, page.adId);
		assertEquals("the row of the missing picture is removed", 0,
				DatabaseUtils.queryNumEntries(AdDatabase.getInstance(TestSupport.context()).getWritableDatabase(), "filelist"));
		// With the picture gone, the shown bitmap must be the bundled background, checked here by
		// its 640 px height.
		assertEquals(640, ((BitmapDrawable) page.accelImage.getDrawable()).getBitmap().getHeight());
		assertNotNull(page.blurImage.getDrawable());
		assertEquals(View.GONE, page.textLine1.getVisibility());
	}

	@Test
	public void swipeRightUnlocksAndLogsIt() throws Exception {
		picture(1, "广告", "山河入画", "带你看遍人间好风景", null);
		AdManager page = start();
		// Taken before the swipe, because this is the activity expected to finish when the overlay
		// closes.
		BlankActivity activity = BlankActivity.instance;
		// On the xhdpi 720 x 1280 px screen this moves 560 px to the right near the bottom edge,
		// passing x 220, 360, 500 and 640.
		drag(page, 80, 1120, 640, 1120);
		until(() -> !page.rootLayout.isAttachedToWindow());
		assertTrue(activity.isFinishing());
		assertFalse(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).contains(page.timeReceiver));
		// picture() stored rightcnt as 0, so one unlock makes it 1, and the event "ad/1_right/1"
		// is logged.
		assertEquals(1, count(1, "rightcnt"));
		assertTrue(StatService.events.contains("ad/1_right/1"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void swipeRightUnlocksBelow430PxWide() throws Exception {
		picture(1, "广告", "山河入画", "带你看遍人间好风景", null);
		AdManager page = start();
		// Under mdpi the same 360 dp screen is 360 px wide, so the stroke is scaled to half, from
		// 40 to 320 px, and must still count as an unlock.
		drag(page, 40, 560, 320, 560);
		until(() -> !page.rootLayout.isAttachedToWindow());
		assertEquals(1, count(1, "rightcnt"));
	}

	@Test
	public void swipeLeftOpensTheTarget() throws Exception {
		picture(1, "广告", "山河入画", "带你看遍人间好风景", null);
		AdManager page = start();
		// The mirror of the right swipe: 560 px to the left opens the row's target instead of
		// unlocking.
		drag(page, 640, 1120, 80, 1120);
		until(() -> !page.rootLayout.isAttachedToWindow());
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		// BrowserActivity receives the row's website, which picture() built as SITE plus the adid.
		assertEquals(SITE + 1, next.getStringExtra("data"));
		assertEquals(1, count(1, "leftcnt"));
	}

	@Test
	public void pullingTheTopDropsTheSettingsAndItsSwitchesWork() throws Exception {
		picture(1, "广告", "山河入画", "带你看遍人间好风景", null);
		// Both switches start in known states, openlocalimage on and showtuyu off, so one click
		// must flip each.
		prefs().edit().putBoolean("openlocalimage", true).putBoolean("showtuyu", false).commit();
		AdManager page = start();
		// A 192 px pull down from near the top edge drops the settings layer; the wait holds until
		// it rests at y 0 and shadowDropping is cleared.
		drag(page, 360, 120, 360, 312);
		until(() -> page.shadowLayer.getY() == 0 && !page.shadowDropping);
		assertEquals("open", page.shareImage.getTag());
		assertEquals("close", page.qqImage.getTag());
		page.qqImage.performClick();
		assertTrue(prefs().getBoolean("showtuyu", false));
		page.shareImage.performClick();
		assertFalse(prefs().getBoolean("openlocalimage", true));
		// dragging the drop up puts it away
		drag(page, 360, 800, 360, 400);
		// -screenHeight is where the layer rests off the top of the screen once it is put away.
		until(() -> page.shadowLayer.getY() == -AdUpdater.screenHeight);
		// wxImage sets the wallpaper, and the shadow Wallpaper must have recorded the very bitmap
		// object that is on screen.
		page.wxImage.performClick();
		assertSame(((BitmapDrawable) page.accelImage.getDrawable()).getBitmap(), TestSupport.Wallpaper.set);
		// weiboImage opens MainActivity at item 1 and then detaches the overlay.
		page.weiboImage.performClick();
		Intent main = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("currentItem", 0));
		until(() -> !page.rootLayout.isAttachedToWindow());
	}

	@Test
	public void pullingTheBottomShowsTheNextPictureOfTheGroup() throws Exception {
		picture(1, "广告", "山河入画", "带你看遍人间好风景", null);
		picture(3, "广告", "今日资讯", "天下大事一屏看尽", null);
		AdManager page = start();
		int first = page.adId;
		// Which of ads 1 and 3 shows first is not fixed, so the expected next picture is whichever
		// one did not show.
		int second = first == 1 ? 3 : 1;
		// A 192 px pull upward from near the bottom edge, from y 1120 to 928.
		drag(page, 360, 1120, 360, 928);
		until(() -> page.adId == second && page.textLine1.getText().toString().equals(second == 1 ? "山河入画" : "今日资讯"));
		// Leaving the first picture records one show for it.
		assertEquals(1, count(first, "showcnt"));
	}

	@Test
	public void pullingTheBottomWithNoOtherPictureOfTheGroupSaysSo() throws Exception {
		picture(1, "广告", "山河入画", "带你看遍人间好风景", null);
		AdManager page = start();
		// Only ad 1 exists, so the same pull finds no other picture of its group, and adId stays
		// 1.
		drag(page, 360, 1120, 360, 928);
		until(() -> page.messageText.getVisibility() == View.VISIBLE);
		assertEquals("没有其它的同类型图片", page.messageText.getText().toString());
		assertEquals(1, page.adId);
	}

	@Test
	public void shareButtonsSaveSendAndShare() throws Exception {
		picture(1, "广告", "山河入画", "带你看遍人间好风景", null);
		// a picture narrower than the screen's ratio: 240 x 640 shows 480 px wide on 720 x 1280
		try (FileOutputStream out = new FileOutputStream(new File(AdUpdater.getLocalDir(), "p1.png"))) {
			Bitmap.createBitmap(240, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AdManager page = start();
		// zoomInImage saves the picture at its on-screen size and registers it with the media
		// provider; the first file in the save folder is taken to be that file.
		page.zoomInImage.performClick();
		File saved = new File(AdUpdater.getSaveDir()).listFiles()[0];
		Bitmap savedBitmap = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(1280, savedBitmap.getHeight());
		assertEquals(480, savedBitmap.getWidth());
		assertEquals(saved.getPath(), TestSupport.Gallery.added.getAsString("_data"));
		assertEquals("图片已经保存到" + AdUpdater.getSaveDir(), page.messageText.getText().toString());
		// saveImage starts a chooser whose EXTRA_INTENT is a send aimed at the QQ package with the
		// picture as its stream, and the overlay then closes.
		page.saveImage.performClick();
		Intent qq = shadowOf(app()).getNextStartedActivity();
		Intent send = qq.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.tencent.mobileqq", send.getPackage());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		until(() -> !page.rootLayout.isAttachedToWindow());
		// The share buttons still work after the overlay has detached: nextImage sends to the
		// WeChat timeline and zoomOutImage to a chat, both with the row's website as the link.
		page.nextImage.performClick();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
		assertEquals(SITE + 1, ((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl);
		page.zoomOutImage.performClick();
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
		// Weibo: without its client only a message; with it (and a stored sign-in) the share is sent
		page.prevImage.performClick();
		assertEquals("请先安装微薄客户端！", page.messageText.getText().toString());
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		// Once a package named com.sina.weibo is installed and a uid is stored, the second click
		// must send a share whose content includes the first text line.
		shadowOf(TestSupport.context().getPackageManager()).installPackage(weibo);
		prefs().edit().putString("uid", "1001").commit();
		page.prevImage.performClick();
		com.sina.weibo.sdk.api.a.h weiboReq = (com.sina.weibo.sdk.api.a.h) com.sina.weibo.sdk.api.a.f.lastRequest;
		assertTrue(weiboReq.b.a_3.g.contains("山河入画"));
		// callImage offers a chooser whose inner intent streams the saved file at page.fileName.
		page.callImage.performClick();
		Intent more = shadowOf(app()).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(page.fileName)),
				((Intent) more.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void tappingTheTextsChoosesOrWritesThemWithTheServer() throws Exception {
		picture(1, "广告", "山河入画", "带你看遍人间好风景", null);
		AdManager page = start();
		// Tapping the first line loads the server's text list for the picture's tag into a panel
		// titled with the tag.
		page.textLine1.performClick();
		// The stub server's page holds 12 entries; panelShown turns true once the panel is
		// showing.
		until(() -> page.adAdapter.getCount() == 12 && page.panelShown);
		assertEquals("人文风景Hello World", page.listTitleText.getText().toString());
		assertEquals("行到水穷处", page.adAdapter.getEntry(0).title);
		// Choosing row 1 and then pressing close applies that text to the line and the filelist
		// row, and the server counts one more use of it.
		page.adListView.performItemClick(null, 1, 1);
		page.listCloseImage.performClick();
		until(() -> page.listLayout.getParent() == null);
		assertEquals("春风十里", page.textLine1.getText().toString());
		assertEquals("春风十里", text1(1));
		until(() -> tuyu(0).getJSONObject(1).getInt("usercnt") == 13);
		// write own texts from the list, uploaded
		page.textLine2.performClick();
		until(() -> page.adAdapter.getCount() == 12 && page.panelShown);
		// listNextImage loads the next page, and selectedRow goes back to -1, meaning no row is
		// chosen.
		page.listNextImage.performClick();
		until(() -> page.adAdapter.getCount() == 12 && page.selectedRow == -1);
		// listShareImage opens the edit panel filled with the current first line.
		page.listShareImage.performClick();
		EditText line1 = page.shareLayout.findViewById(R.id.textLine1Edit);
		assertEquals("春风十里", line1.getText().toString());
		line1.setText("自己的话");
		((EditText) page.shareLayout.findViewById(R.id.textLine2Edit)).setText("");
		page.listSaveImage.performClick();
		until(() -> page.shareLayout.getParent() == null);
		assertEquals("自己的话", page.textLine1.getText().toString());
		assertEquals(View.GONE, page.textLine2.getVisibility());
		assertEquals("自己的话", text1(1));
		// The saved text is also uploaded, so the server's page 1 grows to three entries.
		until(() -> tuyu(1).length() == 3);
	}

	@Test
	public void ownPictureOpensTheEditPanelAndTheListNeedsAChoice() throws Exception {
		// A negative adid with adtype "本地" and empty texts is the user's own picture.
		picture(-5, "本地", "", "", null);
		prefs().edit().putBoolean("openlocalimage", true).commit();
		AdManager page = start();
		// For an own picture, tapping the button row opens the edit panel directly without the
		// list, and the cash exchange part stays hidden.
		page.buttonRow.performClick();
		assertEquals(page.rootLayout, page.shareLayout.getParent());
		assertEquals(null, page.listLayout.getParent());
		assertEquals(View.GONE, page.shareLayout.findViewById(R.id.layoutCashExchange).getVisibility());
		((EditText) page.shareLayout.findViewById(R.id.textLine1Edit)).setText("不保存");
		// listPrevImage closes the panel without keeping the typed text.
		page.listPrevImage.performClick();
		until(() -> page.shareLayout.getParent() == null);
		assertEquals("", page.textLine1.getText().toString());
		// "使用" with no row chosen
		page.listCloseImage.performClick();
		assertEquals("请选择图语", page.messageText.getText().toString());
		// an own picture's texts are saved on the phone only
		page.buttonRow.performClick();
		((EditText) page.shareLayout.findViewById(R.id.textLine1Edit)).setText("自己的话");
		// An own picture's texts go only into its filelist row.
		page.listSaveImage.performClick();
		until(() -> page.shareLayout.getParent() == null);
		assertEquals("自己的话", text1(-5));
		// Joining every TuyuPostThread ensures that any upload would have reached the server
		// before the check below, which expects the server to hold nothing for -5.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof TuyuPostThread) {
				thread.join();
			}
		}
		JSONObject own = new JSONObject().put("adid", -5).put("page", 0);
		assertEquals(0, AdUpdater.requestArray(TestSupport.context(), R.string.tuyu_load_url, own).length());
	}

	@Test
	public void moneyScriptShowsTheCoinAndUnlockingSavesTheReward() throws Exception {
		// The row's script defines getMoney, which always returns 3.
		picture(1, "广告", "山河入画", "带你看遍人间好风景", "function getMoney(cnt,opttype,optcnt){return 3;}");
		AdManager page = start();
		ShadowWebView web = shadowOf(page.webView);
		// The overlay loads the row's script into its WebView, followed by a wrapper that passes
		// getMoney(0,'left',0) to obj.setValue.
		assertTrue(web.getLastLoadData().data.contains("return 3;}function jssetValue(){window.obj.setValue(getMoney(0,'left',0))}"));
		// The page's script can call only methods carrying @JavascriptInterface, so setValue must
		// have it.
		assertTrue(WebViewHolder.class.getMethod("setValue", int.class).isAnnotationPresent(JavascriptInterface.class));
		// Robolectric's WebView runs no JavaScript: call the page's "obj" as the onload script does.
		WebViewHolder obj = (WebViewHolder) web.getJavascriptInterface("obj");
		obj.setValue(3);
		// setValue(3) shows the coin icon for the amount 3, which must match AdUtils' icon pixel
		// for pixel.
		until(() -> page.moneyIcon.getVisibility() == View.VISIBLE);
		assertTrue(((BitmapDrawable) page.moneyIcon.getDrawable()).getBitmap()
				.sameAs(AdUtils.getIconDrawable(page.context, 3, false).getBitmap()));
		// Unlocking reloads the page with a script that passes getMoney's result to
		// saveLocalMoney.
		drag(page, 80, 1120, 640, 1120);
		until(() -> web.getLastLoadData().data.contains("window.obj.saveLocalMoney(getMoney("));
		// the unlock's show records reach the server first, and its balance (0) is stored
		until(() -> prefs().contains("cashValue"));
		// A stored balance of 0 plus 3 gives "3.00", the two-decimal form kept in cashValue.
		obj.saveLocalMoney(3);
		assertEquals("3.00", prefs().getString("cashValue", ""));
	}

	// ---- helpers

	private static Application app() {
		// TestSupport.context() is the Application under Robolectric, and shadowOf needs it typed
		// as such to return the application shadow.
		return (Application) TestSupport.context();
	}

	private static SharedPreferences prefs() {
		// "hello" is the preferences file that the app reads and the tests check.
		return TestSupport.context().getSharedPreferences("hello", Context.MODE_PRIVATE);
	}

	/** A downloaded picture: its image and blur files in the local folder and its filelist row. */
	private static void picture(int adid, String adtype, String text1, String text2, String script) throws Exception {
		// 360 x 640 has the screen's ratio, half of 720 x 1280, so the picture fills the screen
		// without being cropped.
		Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40, 90, 160));
		// The same bitmap is written both as the picture file and as the blur file.
		for (String name : new String[] { "p" + adid + ".png", "b" + adid + ".png" }) {
			try (FileOutputStream out = new FileOutputStream(new File(AdUpdater.getLocalDir(), name))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// The counters start at 0 so tests can assert exact counts; a null script means the
		// overlay runs no money script.
		ContentValues row = new ContentValues();
		row.put("adid", adid);
		row.put("adfilename", "p" + adid + ".png");
		row.put("blurfilename", "b" + adid + ".png");
		row.put("website", SITE + adid);
		row.put("adtype", adtype);
		row.put("adname", "ad_" + adid);
		row.put("lefttype", "website");
		row.put("script", script);
		row.put("text1", text1);
		row.put("text2", text2);
		row.put("tags", "人文风景Hello World");
		row.put("timelocation", "left");
		row.put("showtime", 1);
		row.put("showshadow", 0);
		row.put("showcntperuser", 20);
		row.put("showcnt", 0);
		row.put("leftcnt", 0);
		row.put("rightcnt", 0);
		AdDatabase.getInstance(TestSupport.context()).getWritableDatabase().insert("filelist", null, row);
	}

	private static int count(int adid, String column) {
		// "" + adid turns the id into a selection argument; with no matching row moveToFirst fails
		// and getInt throws rather than returning a default.
		try (Cursor c = AdDatabase.getInstance(TestSupport.context())
				.getWritableDatabase().rawQuery("select " + column + " from filelist where adid=?", new String[] { "" + adid })) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	private static String text1(int adid) {
		try (Cursor c = AdDatabase.getInstance(TestSupport.context())
				.getWritableDatabase().rawQuery("select text1 from filelist where adid=?", new String[] { "" + adid })) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	/** A page of the server's tuyu list of picture 1, as the app asks for it. */
	private static JSONArray tuyu(int pageNo) throws Exception {
		// Posts the same body the overlay sends, {adid: 1, page: n}, to the tuyu load URL and
		// returns that page of entries.
		JSONObject json = new JSONObject().put("adid", 1).put("page", pageNo);
		return AdUpdater.requestArray(TestSupport.context(), R.string.tuyu_load_url, json);
	}

	/** BlankActivity's own start; returns once the overlay is in the window and its rows moved in. */
	private static AdManager start() throws Exception {
		Intent intent = new Intent(TestSupport.context(), BlankActivity.class).putExtra("start", "start");
		Robolectric.buildActivity(BlankActivity.class, intent).setup();
		// getInstance returns the singleton that setUp cleared, now built for this activity.
		AdManager page = AdManager.getInstance(BlankActivity.instance);
		until(() -> page.rootLayout.isAttachedToWindow());
		// the entrance animation moves the rows in
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return page;
	}

	/** A finger on the overlay from (x0, y0) to (x1, y1): down, four moves 20 ms apart, up. */
	private static void drag(AdManager page, float x0, float y0, float x1, float y1) {
		// Every event shares the down time t, moves are stamped 20 ms apart, and the up comes at t
		// + 100.
		long t = SystemClock.uptimeMillis();
		page.rootLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 4; i++) {
			// Move i lies i quarters of the way along the stroke; float arithmetic keeps
			// fractional positions.
			page.rootLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
		}
		page.rootLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Lets frames, animations and the app's threads run until the condition holds. */
	private static void until(Callable<Boolean> condition) throws Exception {
		TestSupport.waitFor(() -> {
			// Each poll first advances the main looper by 40 ms, so that posted work and frames
			// due in that time run, and then evaluates the condition.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			return condition.call();
		});
	}
}
