/*
 * Listens to the shadow drop animation that onTouch starts. At its start it shrinks the blur
 * layout by the close image's height and sets the two toggle images from stored preferences. At
 * its end it starts a 200 ms animation that grows the info layer from that reduced height back to
 * full screen height, and LayoutResetListener then restores the layout.
 */
package com.welnelia.hellomobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.welnelia.hellomobile.ad.AdUpdater;

final class LockTipAnimListener extends AnimatorListenerAdapter {
	final SlideTouchListener owner;
	LockTipAnimListener(SlideTouchListener slideTouchListener) {
		owner = slideTouchListener;
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator) {
		// With screenHeight 1920 and a 120 px close image, the values run from 1800 to 1920.
		ValueAnimator oA = ObjectAnimator.ofInt(new int[] { AdUpdater.screenHeight - owner.host.closeImage.getDrawable().getIntrinsicHeight(), AdUpdater.screenHeight });
	    oA.setDuration(200);
	    // Repeat mode only matters with a repeat count, and the count stays at its default of zero
	    // here.
	    oA.setRepeatMode(ValueAnimator.RESTART);
	    oA.addUpdateListener(new HeightUpdateListener(this));
	    oA.addListener(new LayoutResetListener(this));
	    oA.start();
	}

	@Override
	public final void onAnimationStart(Animator paramAnimator) {
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(AdUpdater.screenWidth, AdUpdater.screenHeight - owner.host.closeImage.getDrawable().getIntrinsicHeight());
		owner.host.rootLayout.findViewById(R.id.blurlayout).setLayoutParams(localLayoutParams);
		// Each toggle's tag records "open" or "close" to match its image; openlocalimage defaults
		// to off and showtuyu to on.
		if(owner.host.prefs.getBoolean("openlocalimage", false)) {
			owner.host.shareImage.setTag("open");
			owner.host.shareImage.setImageResource(R.drawable.open);
		} else {
			owner.host.shareImage.setTag("close");
			owner.host.shareImage.setImageResource(R.drawable.close);
		}
		if(owner.host.prefs.getBoolean("showtuyu", true)) {
			owner.host.qqImage.setTag("open");
			owner.host.qqImage.setImageResource(R.drawable.open);
		} else {
			owner.host.qqImage.setTag("close");
			owner.host.qqImage.setImageResource(R.drawable.close);
		}
	}
}
