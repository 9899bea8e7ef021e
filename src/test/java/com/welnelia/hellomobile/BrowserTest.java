/*
 * Exercises the ad browser through Robolectric. Each test opens BrowserActivity the way an ad
 * opens it, with an intent built by open(), then drives the WebView's shadowed clients and
 * listeners directly. It checks what those callbacks, the bottom-bar buttons and the share menu
 * produce. Share options are chosen through choose(), which opens a fresh menu each time, and
 * shown messages are read through dialogText(). The download test starts an HTTP server on a free
 * loopback port, so that real transfers, short bodies and refused connections reach the download
 * code.
 */
package com.welnelia.hellomobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.sina.weibo.sdk.api.a.f;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.welnelia.hellomobile.ad.AdUpdater;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	/**
	 * Passed to the browser as its "data" extra by open(). It is the first page every test expects
	 * and the link appended to every shared text.
	 */
	private static final String SITE = "http://127.0.0.1:18080/share?adid=1";

	@Before
	public void setUp() throws Exception {
		// The returned value is not kept here, so tearDown has nothing to stop.
		TestSupport.device(false);
		// Registers TestSupport.Gallery under the "media" authority, so an image the save option
		// adds to the media store is recorded in Gallery.added.
		Robolectric.setupContentProvider(TestSupport.Gallery.class, "media");
		// The static recorders are cleared so that any value an assertion reads was set by the
		// current test.
		TestSupport.Gallery.added = null;
		WXAPIFactory.lastReq = null;
		f.lastRequest = null;
	}

	/** An ad's site: the WebView loads it with the progress bar and shows its alerts over the browser; the bottom bar reloads the start page, reloads, goes home and closes; a market link stays out of the WebView, with no store too. */
	@Test
	public void siteLoadsAndTheBottomBarWorks() throws Exception {
		BrowserActivity browser = open(new File(AdUpdater.getLocalDir(), "ad1"));
		ShadowWebView web = shadowOf(browser.webView);
		assertEquals(SITE, web.getLastLoadedUrl());
		// Calls the chrome client directly with progress 40, then 100; at 100 the bar is hidden
		// rather than set to full.
		web.getWebChromeClient().onProgressChanged(browser.webView, 40);
		assertEquals(40, browser.progressBar.getProgress());
		web.getWebChromeClient().onProgressChanged(browser.webView, 100);
		assertEquals(View.INVISIBLE, browser.progressBar.getVisibility());
		// The JsResult gets a receiver that does nothing. The check is that the alert's context
		// wraps the browser activity, so the dialog is shown over it.
		web.getWebChromeClient().onJsAlert(browser.webView, SITE, "hi", new JsResult(r -> {}));
		assertSame(browser, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());

		String other = "http://127.0.0.1:18080/share?adid=2";
		// A returned true means the client loads the new URL into the same WebView itself.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, other));
		assertEquals(other, web.getLastLoadedUrl());
		// back_button goes back to SITE, the start page, and not to the previous history entry.
		// home_button does the same.
		browser.findViewById(R.id.back_button).performClick();
		assertEquals(SITE, web.getLastLoadedUrl());
		web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, other);
		browser.findViewById(R.id.home_button).performClick();
		assertEquals(SITE, web.getLastLoadedUrl());
		// save_button reloads the current page, counted once by the shadow.
		browser.findViewById(R.id.save_button).performClick();
		assertEquals(1, web.getReloadInvocations());
		browser.findViewById(R.id.share_button).performClick();
		assertArrayEquals(new CharSequence[] { "保存图片", "QQ", "微信朋友圈", "微信好友", "新浪微博", "更多" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		// With checkActivities(true), starting an activity that nothing resolves throws. The
		// market link must still return true without throwing.
		shadowOf(browser.getApplication()).checkActivities(true);
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, "market://details?id=x"));
		// refresh_button closes the browser.
		browser.findViewById(R.id.refresh_button).performClick();
		assertTrue(browser.isFinishing());
	}

	/** The lock screen's script bridge runs on the script's thread: it loads into its web view on the main thread. */
	@Test
	public void bridgeLoadsOnTheMainThread() throws Exception {
		WebView page = new WebView(TestSupport.context());
		HelloWebViewCallback bridge = new HelloWebViewCallback(page, Robolectric.buildActivity(Lock2Activity.class).get());
		// Runs JavacallHtml off the main thread, the way a page's script would call it.
		Thread script = new Thread(bridge::JavacallHtml);
		script.start();
		script.join();
		// After join nothing is loaded yet, because the load is only posted to the main looper;
		// idle() runs it.
		assertNull(shadowOf(page).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript: setValue()", shadowOf(page).getLastLoadedUrl());
	}

	/** The share menu's six options: save the ad image, QQ, WeChat timeline and chat, Weibo, the system share. */
	@Test
	public void shareMenuOptions() throws Exception {
		File image = new File(AdUpdater.getLocalDir(), "ad1");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		BrowserActivity browser = open(image);
		// This title starts or is embedded in every text the later share options send.
		shadowOf(browser.webView).getWebChromeClient().onReceivedTitle(browser.webView, "山河入画");

		choose(browser, 0);
		// The saved copy is named from today's date in yyyy-MM-dd form, for example
		// hello_2024-05-01.jpg.
		File saved = new File(AdUpdater.getSaveDir(), "hello_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".jpg");
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(saved.toPath()));
		assertTrue(dialogText().contains("图片已经保存到" + AdUpdater.getSaveDir()));
		// "_data" is the path column of the media-store insert that Gallery recorded.
		assertEquals(saved.getPath(), TestSupport.Gallery.added.getAsString("_data"));

		choose(browser, 1);
		// The started intent wraps the actual share intent in EXTRA_INTENT.
		Intent qq = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		// The title and SITE are joined with nothing between them, unlike the Weibo text below.
		assertEquals("山河入画" + SITE, qq.getStringExtra(Intent.EXTRA_TEXT));

		choose(browser, 2);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
		assertEquals("山河入画", WXAPIFactory.lastReq.message.title);
		choose(browser, 3);
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
		assertTrue(WXAPIFactory.lastReq.message.mediaObject instanceof WXWebpageObject);

		choose(browser, 4);
		// Without the package installed, only a message is shown. The package and a stored "uid"
		// are then added so that the second attempt sends a request.
		assertTrue(dialogText().contains("请先安装微薄客户端"));
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		shadowOf(browser.getPackageManager()).installPackage(weibo);
		browser.getSharedPreferences("hello", 0).edit().putString("uid", "42").commit();
		choose(browser, 4);
		com.sina.weibo.sdk.api.a.h weiboRequest = (com.sina.weibo.sdk.api.a.h) f.lastRequest;
		// The request's nested fields are read as named; here the prefix, the title and SITE are
		// separated by spaces.
		assertEquals("「来自安卓手机APP:微封面」 山河入画 " + SITE, weiboRequest.b.a_3.g);

		choose(browser, 5);
		Intent more = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, more.getAction());
		Intent text = more.getParcelableExtra(Intent.EXTRA_INTENT);
		// No package is set, so the chooser may list any app that takes text.
		assertNull(text.getPackage());
		assertEquals("山河入画" + SITE, text.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Saving when the picture has no image file (the bundled one): the browser goes on. */
	@Test
	public void saveWithoutAnImageFile() throws Exception {
		// Path "0" names no ad image file; saving must not finish the activity.
		BrowserActivity browser = open(new File("0"));
		choose(browser, 0);
		assertFalse(browser.isFinishing());
	}

	/** A download in the page: saved to storage with its progress notification, then offered to open; a refused, missing, cut-off or badly named one says so. */
	@Test
	public void downloadFromThePage() throws Exception {
		// A 5000-byte body, so a complete file can be told apart from the 100 bytes sent for
		// cut.pdf.
		byte[] body = new byte[5000];
		Arrays.fill(body, (byte) 'x');
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/files/", exchange -> {
			// Paths ending in .pdf get 200 with the full length declared, and cut.pdf then writes
			// only 100 of the 5000 bytes. Anything else gets 404 with -1, meaning no body.
			boolean found = exchange.getRequestURI().getPath().endsWith(".pdf");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found)
				exchange.getResponseBody().write(body, 0, exchange.getRequestURI().getPath().endsWith("cut.pdf") ? 100 : body.length);
			exchange.close();
		});
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/files/";
		try {
			BrowserActivity browser = open(new File(AdUpdater.getLocalDir(), "ad1"));
			NotificationManager notifications = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
			// The URL's %20 is decoded, so the file and every key below use "hello note.pdf".
			shadowOf(browser.webView).getDownloadListener().onDownloadStart(base + "hello%20note.pdf", "", "", "application/pdf", body.length);
			// The progress notification's id is the hash code of the decoded file name.
			int id = "hello note.pdf".hashCode();
			assertNotNull(shadowOf(notifications).getNotification(id));
			RemoteViews progress = (RemoteViews) browser.downloadViews.get("hello note.pdf");

			// A one-element array lets the polling lambda hand the started intent out.
			Intent[] open = new Intent[1];
			TestSupport.waitFor(() -> (open[0] = shadowOf(browser).getNextStartedActivity()) != null);
			File file = new File(Environment.getExternalStorageDirectory(), "hello note.pdf");
			assertEquals(Uri.fromFile(file), open[0].getData());
			assertEquals("application/pdf", open[0].getType());
			assertArrayEquals(body, Files.readAllBytes(file.toPath()));
			// Inflating the kept RemoteViews shows the last progress state, 100, and the title.
			ViewGroup shown = (ViewGroup) progress.apply(browser, new FrameLayout(browser));
			assertEquals(100, ((ProgressBar) shown.findViewById(R.id.progress)).getProgress());
			assertEquals("hello note.pdf", ((TextView) shown.findViewById(R.id.download_title)).getText().toString());
			// The notification is removed once the file has been written and offered to open.
			assertNull(shadowOf(notifications).getNotification(id));

			// gone.zip does not end in .pdf, so the handler answers 404.
			shadowOf(browser.webView).getDownloadListener().onDownloadStart(base + "gone.zip", "", "", "", 0);
			TestSupport.waitFor(() -> dialogText().contains("连接错误！请稍后再试！"));
			// Each error dialog is dismissed so that the next wait cannot match the old,
			// still-showing one.
			ShadowDialog.getLatestDialog().dismiss();
			shadowOf(browser.webView).getDownloadListener().onDownloadStart(base + "cut.pdf", "", "", "", 0);
			TestSupport.waitFor(() -> dialogText().contains("连接错误！请稍后再试！"));
			ShadowDialog.getLatestDialog().dismiss();
			// A '%' not followed by two hex digits is not a valid escape in the name.
			shadowOf(browser.webView).getDownloadListener().onDownloadStart(base + "100%.pdf", "", "", "", 0);
			TestSupport.waitFor(() -> dialogText().contains("连接错误！请稍后再试！"));
			ShadowDialog.getLatestDialog().dismiss();
			// With the server stopped, the next connection is refused.
			http.stop(0);
			shadowOf(browser.webView).getDownloadListener().onDownloadStart(base + "refused.pdf", "", "", "", 0);
			TestSupport.waitFor(() -> dialogText().contains("连接错误！请稍后再试！"));
			// None of the four failures starts a viewer.
			assertNull(shadowOf(browser).getNextStartedActivity());
		} finally {
			// Stopping again in finally releases the port even when an assertion fails early.
			http.stop(0);
		}
	}

	/** The browser as the lock screen opens it for an ad (LockTouchListener). */
	private static BrowserActivity open(File image) {
		// FLAG_ACTIVITY_NEW_TASK and these extras match what LockTouchListener sends: the URL, the
		// ad type, the image path and ad id 1.
		Intent intent = new Intent(TestSupport.context(), BrowserActivity.class).putExtra("data", SITE).putExtra("adtype", "广告")
				.putExtra("filename", image.getPath()).putExtra("adid", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setup() runs the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
	}

	private static void choose(BrowserActivity browser, int option) {
		// Every call opens a new menu, so the option index follows the order asserted in the first
		// test.
		browser.findViewById(R.id.share_button).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(option);
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// findViewById returns null when the latest dialog has no message WebView.
		WebView message = dialog == null ? null : dialog.findViewById(R.id.message);
		// An empty result for a missing or dismissed dialog makes waitFor keep polling until a
		// showing dialog has the text.
		return message == null || !dialog.isShowing() ? "" : shadowOf(message).getLastLoadDataWithBaseURL().data;
	}
}
