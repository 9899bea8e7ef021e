/*
 * Sets the bitmap shown in accelImage as the system wallpaper and reports the outcome through
 * showMessage.
 */
package com.welnelia.hellomobile;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class WallpaperSetClickListener implements View.OnClickListener {
	final AdManager page;

	WallpaperSetClickListener(AdManager manager) {
		this.page = manager;
	}

	@Override
	public final void onClick(View view) {
		WallpaperManager instance = WallpaperManager
                .getInstance(this.page.context);
		try {
			// Offsets are reset to 0,0 first. Any failure in either call shows the failure
			// message, including a drawable that is not a BitmapDrawable.
			instance.setWallpaperOffsets(view.getApplicationWindowToken(),
                    0.0F, 0.0F);
			instance.setBitmap(((BitmapDrawable) page.accelImage.getDrawable())
					.getBitmap());
            page.showMessage("壁纸设置成功");
		} catch (Exception e) {
            e.printStackTrace();
            page.showMessage("壁纸设置失败");
		}
	}
}
