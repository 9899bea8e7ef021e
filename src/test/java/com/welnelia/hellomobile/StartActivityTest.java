package com.welnelia.hellomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void launcherIntentShowsTheSplash() throws Exception {
		TestSupport.device(false);
		Intent launch = TestSupport.context().getPackageManager()
				.getLaunchIntentForPackage(TestSupport.context().getPackageName());
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		ImageView splash = activity.findViewById(R.id.start_img);
		assertNotNull(splash.getDrawable());
		Thread.setDefaultUncaughtExceptionHandler(null);
	}
}
