package com.welnelia.hellomobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.server.HelloStubServer;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowImageDecoder;

/** What every test needs: mounted storage, a device id, the stand-in server, and a wait. */
public final class TestSupport {

	/** ImageView.setImageURI decodes a file from its descriptor, which Robolectric's legacy graphics
	 * leaves out on SDK 35: this reads it as a stream. */
	@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
	public static class FileImageDecoder extends ShadowImageDecoder {
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
			return ImageDecoder_nCreateInputStream(new FileInputStream(fd), null, src);
		}
	}

	/** The wallpaper service: Robolectric 4.18.1's own shadow of it fails to load on SDK 35. */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {
		static Bitmap set;

		@Implementation
		protected void setWallpaperOffsets(IBinder token, float x, float y) {
		}

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			set = bitmap;
		}
	}

	/**
	 * The phone's gallery ("media"): a pick gets the picture at path, and what the app adds is kept
	 * (Robolectric's own provider refuses the _data column the app sets).
	 */
	public static class Gallery extends ContentProvider {
		static String path;
		static ContentValues added;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data", "_display_name", "mime_type", "orientation", "title" });
			cursor.addRow(new Object[] { 1, path, "pick.png", "image/png", 0, "pick" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			added = values;
			return Uri.withAppendedPath(uri, "1");
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static final String IMEI = "860000000000001";

	private TestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Mounts external storage and gives the phone a device id; starts the server when asked. The
	 * app's database and show-record singletons outlive a test, its storage does not: they start anew.
	 */
	static HelloStubServer device(boolean withServer) throws Exception {
		clear(AdDatabase.class);
		clear(ShowListSyncTask.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		Thread.setDefaultUncaughtExceptionHandler(null);
		return withServer ? HelloStubServer.start(18080) : null;
	}

	/** Forgets a singleton of the app (its static field instance). */
	static void clear(Class<?> type) throws Exception {
		Field field = type.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper until the condition holds (threads of the app post back to it). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}
}
