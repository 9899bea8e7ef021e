/*
 * Puts the ad overlay on screen once loading finishes. It restores the bottom bar's opacity and
 * registers the time and battery receivers on the application context. It then adds the root
 * layout to the window manager and plays the entrance animation.
 */
package com.welnelia.hellomobile;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.WindowManager;

final class AdWindowCallback implements Callback {
	final AdLoaderThread loaderThread;
	AdWindowCallback(AdLoaderThread loaderThread) {
		this.loaderThread = loaderThread;
	}

	@Override
	public final void run() {
        this.loaderThread.page.bottomBar.setAlpha(1.0f);
        // The full-screen parameters are built only on the first show and are cached on AdManager.
        // Later shows reuse them, and the focus settings below are applied just once.
        if (this.loaderThread.page.layoutParams == null) {
        	this.loaderThread.page.layoutParams = new WindowManager.LayoutParams();
        	// API level 19 and above use TYPE_SYSTEM_ALERT; older levels use TYPE_SYSTEM_ERROR.
        	if (Build.VERSION.SDK_INT >= 19) {
        		this.loaderThread.page.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        		this.loaderThread.page.layoutParams.systemUiVisibility = 5639;
        	} else {
        		this.loaderThread.page.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        		this.loaderThread.page.layoutParams.systemUiVisibility = 1028;
        	}
        	this.loaderThread.page.layoutParams.flags = 1280;
        	this.loaderThread.page.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        	this.loaderThread.page.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        	this.loaderThread.page.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        	this.loaderThread.page.rootLayout.setFocusable(true);
        	this.loaderThread.page.rootLayout.setFocusableInTouchMode(true);
        }
		this.loaderThread.page.context.getApplicationContext().registerReceiver(
				this.loaderThread.page.timeReceiver, this.loaderThread.page.timeFilter);
		this.loaderThread.page.context.getApplicationContext().registerReceiver(
				this.loaderThread.page.batteryReceiver, this.loaderThread.page.batteryFilter);
        // A failed addView is swallowed. The receivers stay registered and the entrance animation
        // still plays.
        try {
            this.loaderThread.page.windowManager.addView(this.loaderThread.page.rootLayout, this.loaderThread.page.layoutParams);
        } catch (Exception e) {
        	
        }
        // 首次显示时把按钮行从屏幕外移进来
        this.loaderThread.page.playEntranceAnimation();
	}

}
