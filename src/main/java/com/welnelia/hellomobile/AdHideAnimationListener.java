/*
 * Runs the teardown once the panel's hide animation ends. It hides the list, clears AdManager's
 * panelShown flag, shows the button row again and detaches the share and list layouts from the
 * root layout.
 */
package com.welnelia.hellomobile;

import android.view.View;
import android.view.animation.Animation;

final class AdHideAnimationListener implements Animation.AnimationListener {
	final AdManager page;

	AdHideAnimationListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
        this.page.listLayout.setVisibility(View.GONE);
        this.page.panelShown = false;
        this.page.buttonRow.setVisibility(View.VISIBLE);
        this.page.rootLayout.removeView(this.page.shareLayout);
        this.page.rootLayout.removeView(this.page.listLayout);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
