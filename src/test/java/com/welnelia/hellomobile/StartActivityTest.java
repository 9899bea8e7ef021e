/*
 * Robolectric tests of the launch path. start() resolves the launcher intent, checks that it names
 * StartActivity, runs the splash until its scale animation begins and the activity finishes, and
 * returns the intent it started. Each test seeds the "hello" preferences first, then checks that
 * MainActivity opens and whether the stored account survived the server's check.
 */
package com.welnelia.hellomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.server.HelloStubServer;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the splash from the launcher, the account check with the server, then home. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * Each test starts its own stub server, and stopServer stops it afterwards.
	 */
	private HelloStubServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	private static SharedPreferences prefs() {
		return TestSupport.context().getSharedPreferences("hello", 0);
	}

	/** Starts the launcher activity and waits until its splash has handed over. */
	private static Intent start() throws Exception {
		Intent launch = TestSupport.context().getPackageManager()
				.getLaunchIntentForPackage(TestSupport.context().getPackageName());
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		Thread.setDefaultUncaughtExceptionHandler(null);
		ImageView splash = activity.findViewById(R.id.start_img);
		assertNotNull(splash.getDrawable());
		// The splash must reach its scale animation before the handover is awaited.
		TestSupport.waitFor(() -> splash.getAnimation() instanceof ScaleAnimation);
		// Finishing marks the handover, so the started intent is read only after it.
		TestSupport.waitFor(activity::isFinishing);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void splashChecksTheAccountAndOpensHome() throws Exception {
		server = TestSupport.device(true);
		JSONObject reg = new JSONObject().put("imei", TestSupport.IMEI).put("username", "小明");
		// The account is registered through the stub server, and the third underscore-separated
		// field of the reply is the phone number that is then stored.
		String phone = AdUpdater.postRequest(TestSupport.context(), R.string.regurl, reg).split("_")[2];
		prefs().edit().putString("phoneNumber", phone).putString("username", "小明").commit();

		Intent next = start();

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(phone, prefs().getString("phoneNumber", null));
		assertEquals("小明", prefs().getString("username", null));
	}

	@Test
	public void accountTheServerRejectsIsDropped() throws Exception {
		server = TestSupport.device(true);
		// This number was never registered in this test, so the server rejects it, and all four
		// account keys must be removed.
		prefs().edit().putString("phoneNumber", "13800000000").putString("username", "小明")
				.putString("sex", "男").putString("birthday", "1990").commit();

		Intent next = start();

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		for (String key : new String[] { "phoneNumber", "username", "sex", "birthday" }) {
			assertNull(key, prefs().getString(key, null));
		}
	}
}
