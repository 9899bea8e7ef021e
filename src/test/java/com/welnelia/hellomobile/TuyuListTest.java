package com.welnelia.hellomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.EditText;
import android.view.KeyEvent;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.server.HelloStubServer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.FileImageDecoder.class)
public class TuyuListTest {

	private HelloStubServer server;
	private String phone;
	private android.content.Intent listIntent;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.device(true);
		Lock2Activity.instance = null;
		JSONObject user = new JSONObject().put("username", "小林").put("imei", TestSupport.IMEI);
		phone = AdUpdater.postRequest(TestSupport.context(), R.string.regurl, user).split("_")[2];
		TestSupport.context().getSharedPreferences("hello", 0).edit().putString("phoneNumber", phone)
				.putString("username", "小林").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The lock screen's text opens the ad's tuyu list, paged in from the server; the chosen one goes to filelist, the server's count and back to the lock screen. */
	@Test
	public void aTuyuFromTheListIsAppliedToTheLockScreen() throws Exception {
		Lock2Activity lock = lockScreenWithAd1();
		HelloTuyuListActivity list = openList(lock);
		assertEquals("「Hello,World」", list.titleView.getText().toString());
		TestSupport.waitFor(() -> list.adapter.getCount() == 12);
		assertEquals("春风十里", list.adapter.getItemAt(1).text1);
		ListItem more = new ListItem(list);
		list.adapter.addAll(new ListItem[] { more });
		assertSame(more, list.adapter.getItemAt(12));

		list.listView.performItemClick(null, 1, 1);
		list.shareButton.performClick();
		assertTrue(list.isFinishing());
		assertEquals("春风十里|不如你", texts(1));
		TestSupport.waitFor(() -> tuyus(1).toString().contains("\"text1\":\"春风十里\",\"text2\":\"不如你\",\"usercnt\":13"));
		backToLock(lock, list);
		assertEquals("春风十里", lock.text1View.getText().toString());
		assertEquals("不如你", lock.text2View.getText().toString());
	}

	/** The header opens the text editor: saving writes filelist and, with the share flag on, adds the text on the server; with it off, only filelist. */
	@Test
	public void ownTextsAreSavedAndSharedWhenTheFlagIsOn() throws Exception {
		Lock2Activity lock = lockScreenWithAd1();
		HelloTuyuListActivity list = openList(lock);
		list.headerImage.performClick();
		EditText first = list.findViewById(R.id.tag1);
		assertEquals("山河入画", first.getText().toString());
		first.setText("晚风");
		((EditText) list.findViewById(R.id.tag2)).setText("吹过山岗");
		list.cancelButton.performClick();
		assertTrue(list.isFinishing());
		assertEquals("晚风|吹过山岗", texts(1));
		TestSupport.waitFor(() -> tuyus(1).toString().contains("\"text1\":\"晚风\",\"text2\":\"吹过山岗\""));
		backToLock(lock, list);
		assertEquals("晚风", lock.text1View.getText().toString());

		HelloTuyuListActivity again = openList(lock);
		again.headerImage.performClick();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.findViewById(R.id.list) != null && !again.isFinishing());
		again.headerImage.performClick();
		again.subtitleView.performClick();
		assertEquals("NO", again.extraImage.getTag());
		((EditText) again.findViewById(R.id.tag1)).setText("只留给自己");
		again.cancelButton.performClick();
		assertEquals("只留给自己|吹过山岗", texts(1));
		assertEquals(13, tuyus(1).length());
	}

	/** An own picture (adid below 1) opens the custom text editor, whose save goes to filelist and the lock screen. */
	@Test
	public void ownPictureTextsAreEdited() throws Exception {
		// a picture of the user's own, as LocalImageActivity stores it
		ImageIO.write(new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB), "png", new File(AdUpdater.getLocalDir(), "own.png"));
		AdDatabase.getInstance(TestSupport.context()).execSQL("insert into filelist(adid,resolutionid,adfilename,website,showcntperuser,adtype,showcnt,leftcnt,rightcnt,"
				+ "showtime,timelocation,tags,showshadow,text1,text2) values(-2,0,'own.png','http://www.vendor.example',10000000,'本地',0,0,0,1,'left','本地',0,'我的','照片')");
		TestSupport.context().getSharedPreferences("hello", 0).edit().putBoolean("openlocalimage", true).commit();
		Lock2Activity lock = Robolectric.buildActivity(Lock2Activity.class).setup().get();
		HelloTuyuListActivity editor = openList(lock);
		EditText first = editor.findViewById(R.id.edittext1);
		EditText second = editor.findViewById(R.id.edittext2);
		assertEquals("我的", first.getText().toString());
		assertTrue(first.isEnabled() && first.isFocusable());
		first.setText("周末");
		second.setText("去海边");
		editor.findViewById(R.id.cancelbutton).performClick();
		assertTrue(editor.isFinishing());
		assertEquals("周末|去海边", texts(-2));
		backToLock(lock, editor);
		assertEquals("周末", lock.text1View.getText().toString());
	}

	/** No server: the list stays empty and applying asks for a choice. */
	@Test
	public void noServerLeavesTheListEmptyAndApplyAsksForAChoice() throws Exception {
		Lock2Activity lock = lockScreenWithAd1();
		server.stop();
		HelloTuyuListActivity list = openList(lock);
		list.shareButton.performClick();
		TestSupport.waitFor(() -> dialogText().contains("请选择图语"));
		assertEquals(0, list.adapter.getCount());
		assertEquals("山河入画|带你看遍人间好风景", texts(1));
	}

	/** Registers ad 1 (tag 1) through the app's own sync, then shows the lock screen with it. */
	private Lock2Activity lockScreenWithAd1() throws Exception {
		AdUpdater.postRequest(TestSupport.context(), R.string.demo, new JSONObject().put("phoneNumber", phone).put("selectTagIdList", "1"));
		AdUpdater.syncAdDataOnNetwork(TestSupport.context(), true);
		Lock2Activity lock = Robolectric.buildActivity(Lock2Activity.class).setup().get();
		assertEquals(1, lock.adid);
		return lock;
	}

	private HelloTuyuListActivity openList(Lock2Activity lock) {
		lock.text1View.performClick();
		ShadowActivity.IntentForResult next = shadowOf(lock).getNextStartedActivityForResult();
		assertEquals(1, next.requestCode);
		listIntent = next.intent;
		return Robolectric.buildActivity(HelloTuyuListActivity.class, next.intent).setup().get();
	}

	private void backToLock(Lock2Activity lock, HelloTuyuListActivity list) {
		shadowOf(lock).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	private static String texts(int adid) {
		try (Cursor c = AdDatabase.getInstance(TestSupport.context()).query("select text1,text2 from filelist where adid=" + adid)) {
			return c.moveToNext() ? c.getString(0) + "|" + c.getString(1) : null;
		}
	}

	private static JSONArray tuyus(int adid) throws Exception {
		JSONArray all = new JSONArray();
		for (int page = 0; page < 3; page++) {
			JSONArray one = AdUpdater.requestArray(TestSupport.context(), R.string.tuyu_load_url, new JSONObject().put("adid", adid).put("page", page));
			for (int i = 0; i < one.length(); i++)
				all.put(one.get(i));
		}
		return all;
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView message = dialog == null ? null : dialog.findViewById(R.id.message);
		return message == null || !dialog.isShowing() ? "" : shadowOf(message).getLastLoadDataWithBaseURL().data;
	}
}
