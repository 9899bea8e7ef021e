/*
 * Drives MainActivity through its three states: the first-run welcome pages, the login screen for
 * a user without an account, and the three-page home with its cash, settings and share tabs. Each
 * test sets the "hello" preferences first, because they decide which state opens and what the
 * switches show. Tests then click views and read the intents started, the dialogs shown and the
 * stored keys. MessageDialog text is read through message(), and next() consumes started intents
 * one at a time in order. The server from TestSupport.device(true) is stopped after each test, and
 * the update-status override is reset then as well.
 */
package com.welnelia.hellomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.update.UmengUpdateAgent;
import com.welnelia.hellomobile.server.HelloStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** MainActivity: the welcome pages, the login screen, home with its pages, settings and share. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	static final String PHONE = "13800000000";
	/**
	 * The link the share page puts in every text, the clipboard and the WeChat request.
	 */
	static final String LINK = "http://127.0.0.1:18080";

	private HelloStubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.device(true);
	}

	@After
	public void tearDown() {
		server.stop();
		// Resets the update status that updateCheckShowsWhatTheUpdateServiceAnswers sets to 0, so
		// later tests see the default again.
		UmengUpdateAgent.statusForTest = -1;
	}

	private static SharedPreferences prefs() {
		return TestSupport.context().getSharedPreferences("hello", 0);
	}

	private static MainActivity main(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Home as a returning user with an account opens it; the first-time tip already dismissed. */
	private static MainActivity home(int page) {
		prefs().edit().putBoolean("first", false).putString("phoneNumber", PHONE).putBoolean("notshow", true).commit();
		return main(new Intent().putExtra("currentItem", page));
	}

	/** The message of a MessageDialog: the body of the page its WebView shows. */
	static String message(Dialog dialog) {
		String page = shadowOf((WebView) dialog.findViewById(R.id.message)).getLastLoadDataWithBaseURL().data;
		// The marker "px;'>" is 5 characters long, so adding 5 starts the slice just past it and
		// ends it at "</body>".
		return page.substring(page.indexOf("px;'>") + 5, page.indexOf("</body>"));
	}

	private static int image(ImageView view) {
		// Returns the resource id the view's drawable was created from, so switch images can be
		// compared by id.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static Intent next(Activity activity) {
		// Each call removes the intent it returns, so repeated calls walk the started activities
		// in order.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsSixWelcomePagesThenTheLoginScreen() throws Exception {
		// Empty preferences make this a first run.
		MainActivity activity = main(new Intent());
		ViewPager pager = activity.findViewById(R.id.viewpager);
		LinearLayout dots = activity.findViewById(R.id.ll);
		assertEquals(6, pager.getAdapter().getCount());
		// The dot for the current page is the disabled one; here it is dot 0.
		assertFalse(dots.getChildAt(0).isEnabled());
		// A first run switches these five settings on.
		for (String key : new String[] { "openlock", "openlocalimage", "vibrate", "wifiupdate", "showtuyu" }) {
			assertTrue(key, prefs().getBoolean(key, false));
		}

		pager.setCurrentItem(5);
		// Idling the main looper lets the page-change listener move the disabled dot to 5.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dots.getChildAt(5).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		pager.findViewById(R.id.startbutton).performClick();

		assertFalse(prefs().getBoolean("first", true));
		assertNotNull(activity.findViewById(R.id.delaytToggle));
	}

	@Test
	public void withoutAccountTheLoginScreenNeedsTheAgreement() throws Exception {
		// openlock is preset to false to show that defaults are written only on a first run.
		prefs().edit().putBoolean("first", false).putBoolean("openlock", false).commit();
		MainActivity activity = main(new Intent());
		assertFalse("not a first run: defaults stay", prefs().getBoolean("openlock", true));
		ImageView toggle = activity.findViewById(R.id.delaytToggle);
		View login = activity.findViewById(R.id.login);
		View reg = activity.findViewById(R.id.reg);

		activity.findViewById(R.id.userAgreement).performClick();
		Intent agreement = next(activity);
		assertEquals(HelloXieyiActivity.class.getName(), agreement.getComponent().getClassName());
		HelloXieyiActivity xieyi = Robolectric.buildActivity(HelloXieyiActivity.class, agreement).setup().get();
		assertEquals("file:///android_asset/xieyi.html",
				shadowOf((WebView) xieyi.findViewById(R.id.web_view)).getLastLoadedUrl());

		// delaySetting sets the agreement toggle to "NO" and disables login and registration until
		// the toggle is clicked to "YES".
		activity.findViewById(R.id.delaySetting).performClick();
		assertEquals("NO", toggle.getTag());
		assertFalse(login.isEnabled());
		assertFalse(reg.isEnabled());
		toggle.performClick();
		assertEquals("YES", toggle.getTag());
		assertTrue(login.isEnabled());
		assertTrue(reg.isEnabled());

		login.performClick();
		ShadowActivity.IntentForResult forLogin = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
		// Login is started for result with request code 0, and RESULT_OK switches the activity to
		// home.
		assertEquals(0, forLogin.requestCode);
		shadowOf(activity).receiveResult(forLogin.intent, Activity.RESULT_OK, null);
		assertNotNull(activity.findViewById(R.id.main_tab_group));
	}

	@Test
	public void homePagesFollowTheTabsAndTheFirstTimeTipCanBeSilenced() throws Exception {
		// "notshow" is not set, so the first-time tip appears on this run.
		prefs().edit().putBoolean("first", false).putString("phoneNumber", PHONE).commit();
		MainActivity activity = main(new Intent().putExtra("currentItem", 1));
		ViewPager pager = activity.findViewById(R.id.viewpager);
		RadioGroup tabs = activity.findViewById(R.id.main_tab_group);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The currentItem extra picks page 1, and the settings tab is checked to match.
		assertEquals(R.id.main_tab_setting, tabs.getCheckedRadioButtonId());
		assertEquals(View.GONE, activity.findViewById(R.id.setting_xiaomiView).getVisibility());
		assertEquals("版本号：1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());

		activity.findViewById(R.id.main_tab_share).performClick();
		assertEquals(2, pager.getCurrentItem());
		// Paging alone also updates the checked tab.
		pager.setCurrentItem(0);
		assertEquals(R.id.main_tab_cash, tabs.getCheckedRadioButtonId());

		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertTrue(message(tip).contains("屏幕锁定方式"));
		((CheckBox) tip.findViewById(R.id.cb)).setChecked(true);
		tip.findViewById(R.id.ok).performClick();
		assertFalse(tip.isShowing());
		assertTrue(prefs().getBoolean("notshow", false));
		// OK starts two activities in order: the system lock settings, then LocalImageActivity
		// with showTip set.
		assertEquals("com.android.settings.ChooseLockGeneric", next(activity).getComponent().getClassName());
		Intent local = next(activity);
		assertEquals(LocalImageActivity.class.getName(), local.getComponent().getClassName());
		assertTrue(local.getBooleanExtra("showTip", false));

		MainActivity again = main(new Intent());
		// The latest dialog is still the old tip, so the second launch showed none. Without the
		// extra, it opens on page 0.
		assertSame(tip, ShadowDialog.getLatestDialog());
		assertEquals(0, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(R.id.main_tab_cash, ((RadioGroup) again.findViewById(R.id.main_tab_group)).getCheckedRadioButtonId());
	}

	@Test
	public void settingSwitchesTurnOffAndOnAndWifiOnlyOffSyncsAtOnce() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is disconnected and mobile is connected, so a Wi-Fi-only sync must not run.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		String[] keys = { "openlock", "openlocalimage", "showtuyu", "vibrate", "wifiupdate" };
		int[] ids = { R.id.openlock_btn, R.id.openlocalimage_btn, R.id.showtuyu_btn, R.id.vibrate_btn, R.id.wifiupdate_btn };
		SharedPreferences.Editor on = prefs().edit();
		for (String key : keys) {
			on.putBoolean(key, true);
		}
		on.commit();
		MainActivity activity = home(1);
		// home() starts UpdateCheckThread instances; joining them makes the updateTime check below
		// final rather than racing.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof UpdateCheckThread) {
				thread.join();
			}
		}
		assertEquals("home's own sync keeps to Wi-Fi", 0, prefs().getLong("updateTime", 0));

		for (int i = 0; i < keys.length; i++) {
			ImageView button = activity.findViewById(ids[i]);
			// wifiupdate uses the switch_ drawables, while the other four use toggle_.
			boolean wifi = keys[i].equals("wifiupdate");
			button.performClick();
			assertFalse(keys[i], prefs().getBoolean(keys[i], true));
			assertEquals("close", button.getTag());
			assertEquals(wifi ? R.drawable.switch_off : R.drawable.toggle_off, image(button));
			if (wifi) {
				// switching Wi-Fi-only off syncs at once (before it is switched back on)
				TestSupport.waitFor(() -> prefs().getLong("updateTime", 0) > 0);
			}
			// A second click turns the setting back on, with tag "open" and the on image.
			button.performClick();
			assertTrue(keys[i], prefs().getBoolean(keys[i], false));
			assertEquals("open", button.getTag());
			assertEquals(wifi ? R.drawable.switch_on : R.drawable.toggle_on, image(button));
		}
	}

	@Test
	public void updateCheckShowsWhatTheUpdateServiceAnswers() throws Exception {
		MainActivity activity = home(1);
		View update = activity.findViewById(R.id.update_btn);

		update.performClick();
		Dialog latest = ShadowDialog.getLatestDialog();
		assertEquals("当前已经是最新版本<br><br>", message(latest));
		// The up-to-date answer is a one-button dialog, with "yes" hidden.
		assertEquals(View.GONE, latest.findViewById(R.id.yes).getVisibility());
		latest.findViewById(R.id.ok).performClick();
		assertFalse(latest.isShowing());

		// no network at all: the check times out
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the check fail with the internet_problem message.
		shadowOf(cm).setActiveNetworkInfo(null);
		update.performClick();
		assertTrue(message(ShadowDialog.getLatestDialog()).startsWith(activity.getString(R.string.internet_problem)));

		// With status 0 forced, the answer is shown as an AlertDialog instead of a MessageDialog.
		UmengUpdateAgent.statusForTest = 0;
		update.performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void passwordTypeOpensOnlyWithTheLockOn() throws Exception {
		// With the lock off, password type only shows a message and starts nothing.
		prefs().edit().putBoolean("openlock", false).commit();
		MainActivity activity = home(1);
		View passwordType = activity.findViewById(R.id.password_type_btn);

		passwordType.performClick();
		assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("请先打开「出现手机封面」选项"));
		assertNull(next(activity));

		// Turning the lock on makes the same button open PasswordTypeActivity.
		activity.findViewById(R.id.openlock_btn).performClick();
		passwordType.performClick();
		Intent intent = next(activity);
		assertEquals(PasswordTypeActivity.class.getName(), intent.getComponent().getClassName());
		PasswordTypeActivity types = Robolectric.buildActivity(PasswordTypeActivity.class, intent).setup().get();
		// The default type is the one shown as selected.
		assertEquals(R.drawable.checkselect, image(types.findViewById(R.id.passwordtype_defaulticon)));
		assertEquals(R.drawable.checkunselect, image(types.findViewById(R.id.passwordtype_customicon)));
		types.findViewById(R.id.passwordtype_setpassword).performClick();
		Intent ninePoint = next(types);
		assertEquals(NinePointActivity.class.getName(), ninePoint.getComponent().getClassName());
		NinePointActivity set = Robolectric.buildActivity(NinePointActivity.class, ninePoint).setup().get();
		// The nine-point screen opens in "setpassword" mode.
		assertEquals("setpassword", set.optType);
	}

	@Test
	public void xiaomiTipScreenShowsTheStepsAndCloses() throws Exception {
		MainActivity activity = home(1);
		activity.findViewById(R.id.xiaomi_btn).performClick();
		Intent intent = next(activity);
		assertEquals(XiaomiTipActivity.class.getName(), intent.getComponent().getClassName());

		XiaomiTipActivity tip = Robolectric.buildActivity(XiaomiTipActivity.class, intent).setup().get();
		Dialog steps = ShadowDialog.getLatestDialog();
		assertTrue(message(steps).startsWith("1、进入「授权管理」<br/>2、进入「自启动管理」"));
		steps.findViewById(R.id.ok).performClick();
		// Dismissing the steps dialog closes the tip activity.
		assertTrue(tip.isFinishing());
	}

	@Test
	public void sharePageSharesTheAppLink() throws Exception {
		MainActivity activity = home(2);
		// Cleared so that the check below reads only the request made by the WeChat button.
		WXAPIFactory.lastReq = null;

		activity.findViewById(R.id.share_message).performClick();
		Intent sms = next(activity);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The SMS text arrives in the "sms_body" extra and includes LINK.
		assertTrue(sms.getStringExtra("sms_body").contains(LINK));

		activity.findViewById(R.id.share_weixin).performClick();
		assertEquals(LINK, ((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl);

		int[] ids = { R.id.share_qq, R.id.share_weibo, R.id.share_more };
		// null for "more", so the chooser is not limited to one app.
		String[] packages = { "com.tencent.mobileqq", "com.sina.weibo", null };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent chooser = next(activity);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(packages[i], send.getPackage());
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));
		}

		activity.findViewById(R.id.shareurl).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Copying the link also confirms it in a message.
		assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("分享地址复制成功"));
	}

	@Test
	public void twoButtonMessageDialogRunsItsConfirmOnlyOnOk() throws Exception {
		MainActivity activity = home(0);
		View bind = activity.findViewById(R.id.cash_bind);

		bind.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The bound phone is masked: PHONE 13800000000 keeps "138", replaces four digits with
		// "****" and keeps "0000".
		assertTrue(message(ask).contains("138****0000"));
		assertEquals(View.VISIBLE, ask.findViewById(R.id.yes).getVisibility());
		// Despite the test name, "yes" is the button that only closes here, and nothing is
		// started.
		ask.findViewById(R.id.yes).performClick();
		assertFalse(ask.isShowing());
		assertNull(next(activity));

		bind.performClick();
		ask = ShadowDialog.getLatestDialog();
		// OK closes the dialog and starts BindActivity.
		ask.findViewById(R.id.ok).performClick();
		assertFalse(ask.isShowing());
		assertEquals(BindActivity.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void loadingScreenShowsTheShopAndClosesAfterTwoSeconds() throws Exception {
		String[] texts = { "正在为您打开天猫客户端", "正在为您打开淘宝客户端" };
		int[] icons = { R.drawable.icon_tmall, R.drawable.icon_taobao };
		LoadingThirdSoftwareActivity[] screens = new LoadingThirdSoftwareActivity[2];
		for (int i = 0; i < 2; i++) {
			// The "txt" extra decides both the text shown and the shop icon used as the
			// background.
			Intent intent = new Intent(TestSupport.context(), LoadingThirdSoftwareActivity.class).putExtra("txt", texts[i]);
			screens[i] = Robolectric.buildActivity(LoadingThirdSoftwareActivity.class, intent).setup().get();
			assertEquals(texts[i], ((TextView) screens[i].findViewById(R.id.sharetext)).getText().toString());
			assertEquals(icons[i], shadowOf(screens[i].findViewById(R.id.icon).getBackground()).getCreatedFromResId());
		}
		// The screen is still open right after setup, and both screens close on their own later.
		assertFalse(screens[0].isFinishing());
		TestSupport.waitFor(() -> screens[0].isFinishing() && screens[1].isFinishing());
	}
}
