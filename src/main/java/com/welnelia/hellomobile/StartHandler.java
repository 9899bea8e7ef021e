/*
 * Handles StartActivity's messages on the handler's thread by arg1: 0 opens MainActivity and
 * finishes the start screen, 1 starts an endlessly repeating zoom on the splash image.
 * StartLoadThread posts 1 when loading begins and, at the end, a freshly obtained message whose
 * arg1 is still 0.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class StartHandler extends Handler {
	final StartActivity activity;
	
	StartHandler(StartActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.arg1 == 0) {
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} 

		if(msg.arg1 == 1) {
	        final float toX = 6.0f;
	        final float toY = 6.0f;
	        // Scales from 1x to 6x around the view's own centre (pivot 0.5 on each axis) and, with
	        // the settings below, restarts from 1x every 3000 ms.
	        ScaleAnimation sa1 = new ScaleAnimation(1, toX, 1, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	        sa1.setDuration(3000);
	        sa1.setRepeatCount(Animation.INFINITE);
	        sa1.setRepeatMode(Animation.RESTART);
	        
	        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
	        alphaAnimation.setDuration(3000);
	        alphaAnimation.setRepeatCount(Animation.INFINITE);
	        alphaAnimation.setRepeatMode(Animation.RESTART);
        
        	activity.splashImage.setAnimation(sa1);
		}
	}
}
