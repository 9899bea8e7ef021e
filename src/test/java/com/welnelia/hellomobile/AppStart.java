/*
 * Drives the app the way a device would, then reports what it shows. It resolves the launcher
 * activity from the package manager, builds it in Robolectric and keeps pumping the main looper.
 * Each time the app's own code starts another activity, it builds that one too, for at most ten
 * screens. For every activity, and for any dialog that appears over one, show prints the visible
 * view tree and saves a PNG of the decor view.
 */
package com.welnelia.hellomobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelia.hellomobile.server.HelloStubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app in its host (Robolectric) from the launcher intent, as a device would,
 * and follows the screens its own code opens. For each screen it prints the visible views with
 * their texts and saves a picture under target/screens/. Not a test: run it with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The returned server has to be stopped whatever happens, so everything after this point
		// sits inside the try whose finally stops it.
		HelloStubServer server = TestSupport.device(true);
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(TestSupport.context().getPackageName());
			// The launcher activity comes from the package's own manifest; get(0) takes the first
			// match and throws if the package declares none.
			ResolveInfo info = TestSupport.context().getPackageManager().queryIntentActivities(launch, 0).get(0);
			// open loads the activity class from the component name, so the intent has to be made
			// explicit here.
			launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			Activity activity = open(launch);
			Dialog shownDialog = null;
			// The walk stops after ten screens, or earlier once a screen starts nothing new.
			for (int step = 0; step < 10 && activity != null; step++) {
				run(Duration.ofSeconds(4));
				Dialog dialog = ShadowDialog.getLatestDialog();
				// The reference check keeps a dialog that stays open from being printed again on
				// every step, and isShowing skips a latest dialog that was already dismissed.
				if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
					shownDialog = dialog;
					show("dialog over " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
				}
				// The shadow hands out each started intent only once, so the same intent never
				// opens its screen twice.
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next == null) {
					break;
				}
				activity = open(next);
			}
		} finally {
			server.stop();
		}
	}

	private static void run(Duration time) throws InterruptedException {
		// The loop is bounded by wall-clock time rather than looper time, so threads the app
		// starts get real time to finish their network and file work.
		long end = System.currentTimeMillis() + time.toMillis();
		while (System.currentTimeMillis() < end) {
			// Each pass moves the paused main looper 100 ms forward and runs what is due. A
			// 4-second run makes at most about 80 passes, which is roughly 8 s of app time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start, resume and making it visible, so its
		// window has a decor view to show.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// One second of pumping lets posted layout passes and work started in onCreate land before
		// the screen is captured.
		run(Duration.ofSeconds(1));
		show(type.getSimpleName(), activity.getWindow().getDecorView());
		return activity;
	}

	private static void show(String name, View root) throws Exception {
		System.out.println("==== screen: " + name);
		print(root, "");
		File dir = new File("target/screens");
		dir.mkdirs();
		// A view that has not been laid out has zero size, and createBitmap would throw. Such a
		// screen is printed but gets no picture.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// Spaces become underscores, so "dialog over MainActivity" is saved as
			// dialog_over_MainActivity.png. A screen that comes back under the same name
			// overwrites its earlier picture.
			File file = new File(dir, name.replace(' ', '_') + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("     picture: " + file);
		}
	}

	private static void print(View view, String indent) {
		// Both INVISIBLE and GONE views are skipped together with their whole subtree, because the
		// recursion below is never reached.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		// A view without an id, or with a negative one, is printed without an id.
		if (view.getId() > 0) {
			try {
				id = " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				id = "";
			}
		}
		String text = view instanceof TextView && ((TextView) view).getText().length() > 0
				? " \"" + ((TextView) view).getText() + "\"" : "";
		// Pure layout containers with neither an id nor text are not printed, but their children
		// still are, one indent deeper.
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
