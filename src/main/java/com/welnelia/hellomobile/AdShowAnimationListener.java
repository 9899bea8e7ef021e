/*
 * When the closing animation ends, records what the user did with the current ad and takes the
 * overlay window down. The action in AdManager.opType is written to showlist with a timestamp and
 * bumps a counter in filelist. Expired ads are then pruned, and ShowListSyncTask is started if it
 * is idle. Any action other than show also reloads the ad's script in a WebView. Afterwards the
 * animations are cleared and the root layout is removed.
 */
package com.welnelia.hellomobile;

import android.view.animation.Animation;

import com.baidu.mobstat.StatService;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AdShowAnimationListener implements Animation.AnimationListener {
	final AdManager owner;
	final boolean finishOnEnd;

	AdShowAnimationListener(AdManager manager, boolean finish) {
		this.owner = manager;
		this.finishOnEnd = finish;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			// A null action counts as a plain show.
			if (this.owner.opType == null) {
				this.owner.opType = "show";
			}
			try {
				AdDatabase adDatabase = AdDatabase.getInstance(owner.context
						.getApplicationContext());
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				adDatabase
						.execSQL("insert into showlist(adid,opttype,showtime)values("
								+ this.owner.adId
								+ ",'"
								+ this.owner.opType
								+ "','"
								+ dateFormat.format(new Date()) + "')");
				ShowListSyncTask showListSyncTask = ShowListSyncTask.getInstance(owner.context.getApplicationContext());
				if (this.owner.opType.equals("show")
						|| this.owner.opType.equals("left")
						|| this.owner.opType.equals("right")) {
					// The column name is built from the action, so left runs leftcnt=leftcnt+1 for
					// this adid; a down action is counted in showcnt.
					adDatabase.execSQL("update filelist set "
							+ this.owner.opType + "cnt=" + this.owner.opType
							+ "cnt+1 where adid=" + this.owner.adId);
				} else if (this.owner.opType.equals("down")) {
					adDatabase.execSQL("update filelist set showcnt=showcnt+1 where adid="
							+ this.owner.adId);
				}
				AdUtils.removeExpiredAds(owner.context.getApplicationContext());
				if (!showListSyncTask.isRunning()) {
					new Thread(showListSyncTask).start();
				}
				// Renaming the call makes the script invoke saveLocalMoney instead of setValue on
				// the obj interface; the load is posted to the UI thread.
				if (!this.owner.opType.equals("show")) {
					this.owner.htmlScript = this.owner.htmlScript.replaceAll(
							"window.obj.setValue", "window.obj.saveLocalMoney");
					this.owner.accelImage.post(new LoadWebViewRunnable(this.owner));
				}
			} catch (Exception exe) {
				exe.printStackTrace();
			}
			StatService.onEvent(owner.context, "ad", this.owner.adId + "_"
					+ this.owner.opType, 1);
			this.owner.accelImage.clearAnimation();
			this.owner.timeText.clearAnimation();
			this.owner.dateText.clearAnimation();
			this.owner.textLine1.clearAnimation();
			this.owner.textLine2.clearAnimation();
			if (this.finishOnEnd) {
				BlankActivity.instance.finish();
			}
			// An exception anywhere in this outer block skips every later step, including this
			// removal, and is ignored.
			this.owner.windowManager.removeView(this.owner.rootLayout);
		} catch (Exception e) {

		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
