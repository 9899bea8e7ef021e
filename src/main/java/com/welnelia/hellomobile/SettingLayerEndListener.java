/*
 * Once the height animation ends, restores top_infolayerlayout to full-screen size and pins
 * settingLayer at y 0. It then clears scrollSetting so that LockTouchListener can open the
 * settings layer again on a later release.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.RelativeLayout;

import com.welnelia.hellomobile.ad.AdUpdater;

final class SettingLayerEndListener extends AnimatorListenerAdapter{
	final SettingLayerAnimListener listener;
	SettingLayerEndListener(SettingLayerAnimListener listener){
		this.listener=listener;
	}
	@Override
	public final void onAnimationEnd(Animator animation) {
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(AdUpdater.screenWidth,AdUpdater.screenHeight);
		listener.owner.activity.findViewById(R.id.top_infolayerlayout).setLayoutParams(params);
		listener.owner.activity.settingLayer.clearAnimation();
		listener.owner.activity.settingLayer.setY(0);

		listener.owner.activity.scrollSetting=false;
	}
}
