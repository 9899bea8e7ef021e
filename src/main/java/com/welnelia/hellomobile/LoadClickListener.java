/*
 * Starts saving the cropped image: shows the progress bar, hides the save button and runs
 * LoadThread in the background, which later signals the stored handler.
 */
package com.welnelia.hellomobile;

import android.os.Handler;
import android.view.View;

final class LoadClickListener implements View.OnClickListener {
	final LocalImageActivity activity;
	final Handler handler;
	LoadClickListener(LocalImageActivity activity,Handler handler) {this.activity = activity;this.handler = handler;}
	
	public void onClick(View v) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.saveButton.setVisibility(View.GONE);
		new LoadThread(this).start();
	}
}
