/*
 * Splash screen shown full screen with no title bar. It runs StatusBarStyler and AppInitializer
 * and decodes a raw splash image. The image is scaled to the display width and to the display
 * height minus the status bar. It then creates a StartHandler and starts a StartLoadThread with a
 * JSON object holding the device id from AdUtils.
 */
package com.welnelia.hellomobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welnelia.hellomobile.ad.AdUtils;
import com.welnelia.hellomobile.ad.AppInitializer;
import com.welnelia.hellomobile.ad.StatusBarStyler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {

	Handler handler;
	ImageView splashImage;

	/**
	 * Looks up the internal status_bar_height dimension by reflection and converts it to pixels.
	 * Any failure is logged and gives 0, so the height scale then uses the full display height.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int dimenId = Integer.parseInt(field.get(obj).toString());
			result = this.getResources().getDimensionPixelSize(dimenId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView. Android rejects a request made
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(2130903086);

		splashImage = (ImageView) findViewById(R.id.start_img);
		getSharedPreferences("hello", Context.MODE_PRIVATE);

		Display dm = getWindowManager().getDefaultDisplay();
		StatusBarStyler.apply(getWindow().getDecorView());
		AppInitializer.init(this.getApplicationContext());
		int preWidth = dm.getWidth();
		int preHeight = dm.getHeight();

		Matrix matrix = new Matrix();
		InputStream splashStream = this.getResources().openRawResource(2130837740);
		Bitmap bitmap = BitmapFactory.decodeStream(splashStream);
		// The stream is closed right after decoding, because the bitmap no longer needs it.
		try {
			splashStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Scale factors per axis, so the aspect ratio may change. Example: a 720x1280 display, a
		// 50 px status bar and a 480x800 image give 1.5 wide and (1280-50)/800 = 1.5375 high.
		float scaleWidht = ((float) preWidth) / bitmap.getWidth();

		float scaleHeight = ((float) preHeight - getStatusBarHeight())
				/ bitmap.getHeight();

		matrix.postScale(scaleWidht, scaleHeight);

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		this.handler = new StartHandler(this);

		JSONObject json = new JSONObject();

		// The load thread starts only if the device id was put into the JSON. A JSONException is
		// logged and no thread is started.
		try {
			String imei = AdUtils.getDeviceId(this);
			json.put("imei", imei);
			StartLoadThread loadThread = new StartLoadThread(this, json);
			loadThread.start();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
