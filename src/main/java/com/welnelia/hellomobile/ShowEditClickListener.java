package com.welnelia.hellomobile;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.welnelia.hellomobile.ad.AdUpdater;

/**
 * Swaps the tuyu list for the edit panel, which opens with the picture's current texts.
 */
final class ShowEditClickListener implements View.OnClickListener {
	final AdManager page;

	ShowEditClickListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onClick(View view) {
		EditText line1 = (EditText) page.shareLayout.findViewById(R.id.textLine1Edit);
		EditText line2 = (EditText) page.shareLayout.findViewById(R.id.textLine2Edit);
		line1.setText(page.textLine1.getText());
		line2.setText(page.textLine2.getText());
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.y = AdUpdater.screenHeight;
		if (page.rootLayout.findViewById(R.id.shareLayout) == null)
			page.rootLayout.addView(page.shareLayout, layoutParams);
		Animation shareAnimation = AnimationUtils.loadAnimation(page.context, R.anim.show_anim);
		shareAnimation.setAnimationListener(new ShowAnimationEndListener(page));
		page.shareLayout.startAnimation(shareAnimation);
		page.listLayout.setVisibility(View.GONE);
	}
}
