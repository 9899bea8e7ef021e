/*
 * Sets the bitmap shown in showView as the system wallpaper and reports the outcome with a short
 * toast.
 */
package com.welnelia.hellomobile;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

final class WallpaperSetListener implements View.OnClickListener {
	final Lock2Activity activity;

	WallpaperSetListener(Lock2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// A null drawable, a drawable that is not a BitmapDrawable and a failing setBitmap all
		// land in the catch and give the failure toast.
		try {
			WallpaperManager.getInstance(activity).setBitmap(
					((BitmapDrawable) activity.showView.getDrawable()).getBitmap());
			Toast.makeText(activity, "壁纸设置成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "壁纸设置失败", Toast.LENGTH_SHORT).show();
		}
	}
}
