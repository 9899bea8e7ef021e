/*
 * Robolectric tests of tag selection. setUp registers a user with the stub server and stores its
 * phone number, so that MainActivity and TagActivity talk to the server as that user. The tests
 * open TagActivity either from the home's tag button or directly with a "taglist" extra, toggle
 * grid items and confirm. They then read the outcome back through selectedOnServer(), the filelist
 * table, and dialogText(), which takes the HTML from the latest dialog's message WebView.
 */
package com.welnelia.hellomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.server.HelloStubServer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TagTest {

	private HelloStubServer server;
	private String phone;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.device(true);
		// MainActivity.handler is static and survives between tests in the same sandbox, so it is
		// reset before each one.
		MainActivity.handler = null;
		JSONObject user = new JSONObject().put("username", "小林").put("imei", TestSupport.IMEI);
		// The third underscore-separated field of the register reply is the phone number that
		// every later request uses.
		phone = AdUpdater.postRequest(TestSupport.context(), R.string.regurl, user).split("_")[2];
		prefs().edit().putString("phoneNumber", phone).putBoolean("first", false).putBoolean("notshow", true).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Settings' tag button: the server's tags in the grid, tap to unselect and select, confirm saves them, drops the ads of unselected tags and syncs. */
	@Test
	public void tagsFromSettingsAreSavedTheirAdsRemovedAndSynced() throws Exception {
		// Tags 1 and 5 are selected on the server before home opens, so the home's sync fetches ad
		// 1 of tag 1.
		save("1,5");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the home's own sync brings ad 1 (tag 1) with its file
		TestSupport.waitFor(() -> count("select * from locktip where id=9") == 1);
		File adFile = new File(AdUpdater.getLocalDir(), string("select adfilename from filelist where adid=1"));
		assertTrue(adFile.exists());

		tagButton(main).performClick();
		Intent next = waitForStart(main);
		TagActivity tags = Robolectric.buildActivity(TagActivity.class, next).setup().get();
		TestSupport.waitFor(() -> tags.tagGrid.getChildCount() == 12);
		TextView world = label(tags, 0);
		assertEquals("人文\n风景Hello World", world.getText().toString());
		// Position 0 is tag 1, checked because of save("1,5"); position 8 is tag 9, unchecked.
		assertTrue(checkBox(tags, 0).isChecked());
		assertSame(tags.checkedIcons[0], world.getBackground());
		assertFalse(checkBox(tags, 8).isChecked());

		// Clicking a label toggles its box and swaps its background icon. Unchecking position 0
		// (tag 1) and checking position 8 (tag 9) turns the server's 1,5 into [5,9].
		world.performClick();
		assertFalse(checkBox(tags, 0).isChecked());
		assertSame(tags.uncheckedIcons[0], world.getBackground());
		label(tags, 8).performClick();
		assertSame(tags.checkedIcons[8], label(tags, 8).getBackground());
		// updateTime is read before confirming, so the wait below can tell that a new sync has
		// run.
		long before = prefs().getLong("updateTime", 0);
		tags.confirmButton.performClick();
		TestSupport.waitFor(tags::isFinishing);

		assertEquals("[5,9]", selectedOnServer().toString());
		// Dropping tag 1 removes ad 1's row and deletes its file.
		assertEquals(0, count("select * from filelist where adid=1"));
		assertFalse(adFile.exists());
		// the resync ran and ended
		TestSupport.waitFor(() -> prefs().getLong("updateTime", 0) != before
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof CleanupThread));
		TestSupport.waitFor(() -> dialogText().contains("「微封面」将在手机屏幕下一次亮起时出现"));
	}

	/** Saving with nothing selected: the server's refusal is shown and confirm works again; back from LocalImageActivity's tip with no home left. */
	@Test
	public void emptySelectionIsRefusedAndBackWorksWithoutHome() throws Exception {
		JSONArray list = AdUpdater.requestArray(TestSupport.context(), R.string.loadtags, new JSONObject().put("phoneNumber", phone));
		// showTip makes the page open with its tip dialog.
		Intent intent = new Intent(TestSupport.context(), TagActivity.class).putExtra("taglist", list.toString()).putExtra("showTip", true);
		TagActivity tags = Robolectric.buildActivity(TagActivity.class, intent).setup().get();
		assertTrue(dialogText().contains("Hello系列图片"));
		TestSupport.waitFor(() -> tags.tagGrid.getChildCount() == 12);
		// One click per box; the server still reporting 12 selected afterwards shows that the
		// refused save changed nothing.
		for (int i = 0; i < 12; i++)
			checkBox(tags, i).performClick();
		tags.confirmButton.performClick();
		// Confirm is disabled as soon as it is pressed and is enabled again once the refusal is
		// shown.
		assertFalse(tags.confirmButton.isEnabled());
		TestSupport.waitFor(() -> dialogText().contains("请至少选择一种图片类型"));
		assertTrue(tags.confirmButton.isEnabled());
		assertEquals(12, selectedOnServer().length());

		// Back is sent as a down and up pair, and it must finish the page even though no home
		// activity exists.
		tags.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tags.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TestSupport.waitFor(tags::isFinishing);
	}

	/** No network: the tag button says so; a confirm that gets no reply says so and closes the page. */
	@Test
	public void noNetwork() throws Exception {
		// The tag list is fetched while the server is still up; the rest of the test runs without
		// it.
		JSONArray list = AdUpdater.requestArray(TestSupport.context(), R.string.loadtags, new JSONObject().put("phoneNumber", phone));
		server.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tagButton(main).performClick();
		TestSupport.waitFor(() -> dialogText().contains("网络不给力"));
		// With no network, no activity may be started.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		Intent intent = new Intent(TestSupport.context(), TagActivity.class).putExtra("taglist", list.toString());
		TagActivity tags = Robolectric.buildActivity(TagActivity.class, intent).setup().get();
		// The adapter is cut to a single tag before confirming; with no reply, the failure
		// dialog's ok button must close the page.
		tags.tagAdapter.clear();
		tags.tagAdapter.addAll(new JSONObject[] { list.getJSONObject(0) });
		assertSame(list.getJSONObject(0), tags.tagAdapter.getItem(0));
		tags.confirmButton.performClick();
		TestSupport.waitFor(() -> dialogText().contains("连接网络失败"));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(tags.isFinishing());
	}

	private static SharedPreferences prefs() {
		return TestSupport.context().getSharedPreferences("hello", 0);
	}

	private void save(String tagIds) throws Exception {
		// Posts the selection to the demo URL as comma-separated tag ids.
		AdUpdater.postRequest(TestSupport.context(), R.string.demo, new JSONObject().put("phoneNumber", phone).put("selectTagIdList", tagIds));
	}

	private JSONArray selectedOnServer() throws Exception {
		// Keeps the tagid of every entry whose selectValue is "yes", in the server's order.
		JSONArray list = AdUpdater.requestArray(TestSupport.context(), R.string.loadtags, new JSONObject().put("phoneNumber", phone));
		JSONArray ids = new JSONArray();
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getString("selectValue").equals("yes"))
				ids.put(list.getJSONObject(i).getInt("tagid"));
		return ids;
	}

	private static Intent waitForStart(android.app.Activity activity) throws Exception {
		// The one-element array lets the lambda hand out the intent; getNextStartedActivity
		// removes it from the list, so it can be read only once.
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private static android.view.View tagButton(MainActivity main) throws Exception {
		// Waits until the home's layout contains the tag button.
		TestSupport.waitFor(() -> main.findViewById(R.id.tagsetting_btn) != null);
		return main.findViewById(R.id.tagsetting_btn);
	}

	private static TextView label(TagActivity tags, int position) {
		return tags.tagGrid.getChildAt(position).findViewById(R.id.simpleText);
	}

	private static CheckBox checkBox(TagActivity tags, int position) {
		return tags.tagGrid.getChildAt(position).findViewById(R.id.checkBox);
	}

	private static int count(String sql) {
		try (Cursor c = AdDatabase.getInstance(TestSupport.context()).query(sql)) {
			// Returns the number of rows the query yields.
			return c.getCount();
		}
	}

	private static String string(String sql) {
		try (Cursor c = AdDatabase.getInstance(TestSupport.context()).query(sql)) {
			// Returns the first column of the first row, or null when there is no row.
			return c.moveToNext() ? c.getString(0) : null;
		}
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView message = dialog == null ? null : dialog.findViewById(R.id.message);
		// Returns "" when there is no dialog, no message view or the dialog is hidden, so
		// contains() checks fail and waitFor keeps polling.
		return message == null || !dialog.isShowing() ? "" : shadowOf(message).getLastLoadDataWithBaseURL().data;
	}
}
