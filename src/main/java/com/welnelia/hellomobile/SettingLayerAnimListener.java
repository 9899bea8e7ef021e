/*
 * Handles the start and end of the settings layer's slide-in. At the start it shrinks
 * top_infolayerlayout to the screen height less the top handle image's height. It also sets each
 * switch button's tag and image from the sp preferences. At the end it starts a 200 ms int
 * animator from that reduced height to the full screen height. InnerSettingHeightUpdater resizes
 * innersettingLayer on each frame, and SettingLayerEndListener finishes up.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.welnelia.hellomobile.ad.AdUpdater;

final class SettingLayerAnimListener extends AnimatorListenerAdapter{
	final LockTouchListener owner;
	SettingLayerAnimListener(LockTouchListener owner){
		this.owner=owner;
	}
	@Override
	public final void onAnimationEnd(Animator animation) {
		// Example: a screen height of 1920 with a 60 px handle image animates from 1860 to 1920.
		final ValueAnimator set=ObjectAnimator.ofInt(new int[]{AdUpdater.screenHeight-owner.activity.topsharehandle.getDrawable().getIntrinsicHeight(),AdUpdater.screenHeight});
		set.setDuration(200);
		set.setRepeatMode(ValueAnimator.RESTART);
		//innerupdate监听
		final ValueAnimator.AnimatorUpdateListener innerupdate=new InnerSettingHeightUpdater(this);

		set.addUpdateListener(innerupdate);
		//inneranim监听
		final AnimatorListenerAdapter inneranim=new SettingLayerEndListener(this);
		set.addListener(inneranim);				
		set.start();				
	}
	@Override
	public final void onAnimationStart(Animator animation) {
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(AdUpdater.screenWidth,AdUpdater.screenHeight-owner.activity.topsharehandle.getDrawable().getIntrinsicHeight());
		owner.activity.findViewById(R.id.top_infolayerlayout).setLayoutParams(params);
		//Switch
		if(owner.activity.sp.getBoolean("openlocalimage", false)){
			owner.activity.setting_uselocalImageBtn.setTag("open");
			owner.activity.setting_uselocalImageBtn.setImageResource(R.drawable.switch_slide);
		}else{
			owner.activity.setting_uselocalImageBtn.setTag("close");
			owner.activity.setting_uselocalImageBtn.setImageResource(R.drawable.switch_slide_disable);			
		}
		// "showtuyu" counts as on when unset, while "openlocalimage" counts as off when unset; the
		// tag "open" or "close" always matches the image chosen.
		if(owner.activity.sp.getBoolean("showtuyu", true)){
			owner.activity.setting_showtuyuBtn.setTag("open");
			owner.activity.setting_showtuyuBtn.setImageResource(R.drawable.switch_slide);
		}else{
			owner.activity.setting_showtuyuBtn.setTag("close");
			owner.activity.setting_showtuyuBtn.setImageResource(R.drawable.switch_slide_disable);
		}		
	}
}
