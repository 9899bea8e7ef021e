/*
 * On each frame of the animator started by SettingLayerAnimListener, sets innersettingLayer's
 * layout height to the animator's current value, growing the layer from the screen height less the
 * handle's height to the full screen height.
 */
package com.welnelia.hellomobile;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

final class InnerSettingHeightUpdater implements ValueAnimator.AnimatorUpdateListener{
	final SettingLayerAnimListener listener;
	InnerSettingHeightUpdater(SettingLayerAnimListener listener){
		this.listener=listener;
	}
	@Override 
	public final void onAnimationUpdate(ValueAnimator animation) { 
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)listener.owner.activity.innersettingLayer.getLayoutParams(); 
		// The animated value is boxed, and parsing its string form relies on an int animator,
		// which ObjectAnimator.ofInt supplies.
		layoutParams.height=Integer.valueOf(animation.getAnimatedValue().toString());
		listener.owner.activity.innersettingLayer.setLayoutParams(layoutParams); 
	} 
}
