package com.welnelia.hellomobile;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.welnelia.hellomobile.ad.AdUpdater;

/**
 * Responds to a click on the ad overlay by sliding a panel in, unless owner.website contains
 * "weifenmian", in which case nothing happens. With adId 0 or more, it clears the row highlight,
 * shows the cash-exchange section and opens listLayout. A positive adId also empties the list,
 * sets its title from tags and starts TuyuPageLoadThread to refill it. A negative adId hides the
 * cash-exchange section and opens the share panel instead. Both paths then hide buttonRow.
 */
final class OverlayToggleListener implements View.OnClickListener {
	final AdManager owner;

	OverlayToggleListener(AdManager owner) {
		this.owner = owner;
	}
	
	public final void onClick(View view) {
		if (owner.website.indexOf("weifenmian") < 0) {
			WindowManager.LayoutParams layoutParams;
			if (owner.adId >= 0) {
				// -1 matches no position, so ListEntryAdapter highlights no row.
				owner.selectedRow = -1;
				owner.shareLayout.findViewById(R.id.layoutCashExchange).setVisibility(View.VISIBLE);
				layoutParams = new WindowManager.LayoutParams();
				layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
				layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
				layoutParams.y = AdUpdater.screenHeight;
				// The findViewById check keeps listLayout from being added to rootLayout a second
				// time on later clicks.
				if (owner.rootLayout.findViewById(R.id.listLayout) == null)
					owner.rootLayout.addView(owner.listLayout, layoutParams);
				Animation showAnimation = AnimationUtils.loadAnimation(owner.context, R.anim.show_anim);
				showAnimation.setAnimationListener(new ShowAnimationStartListener(owner));
				owner.listLayout.startAnimation(showAnimation);
				if (owner.adId > 0) {
					// Clearing before the load thread starts keeps rows from an earlier page out
					// of the new list.
					owner.adAdapter.clear();
					// A null tags value gives an empty title rather than the previous one.
					if (owner.tags != null)
						owner.listTitleText.setText(owner.tags);
					else
						owner.listTitleText.setText("");
					new TuyuPageLoadThread(owner).start();
				}
			} else {
				owner.shareLayout.findViewById(R.id.layoutCashExchange).setVisibility(View.GONE);
				showSharePanel(owner);
			}
			owner.buttonRow.setVisibility(View.GONE);
		}
	}

	/** Slides the share panel up; ShowEditClickListener opens it from the list the same way. */
	static void showSharePanel(AdManager owner) {
		EditText line1 = (EditText) owner.shareLayout.findViewById(R.id.textLine1Edit);
		EditText line2 = (EditText) owner.shareLayout.findViewById(R.id.textLine2Edit);
		// The edit fields are refilled from the current text lines each time the panel opens.
		line1.setText(owner.textLine1.getText());
		line2.setText(owner.textLine2.getText());
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.y = AdUpdater.screenHeight;
		// The same guard as for listLayout stops shareLayout from being added twice.
		if (owner.rootLayout.findViewById(R.id.shareLayout) == null)
			owner.rootLayout.addView(owner.shareLayout, layoutParams);
		Animation shareAnimation = AnimationUtils.loadAnimation(owner.context, R.anim.show_anim);
		shareAnimation.setAnimationListener(new ShowAnimationEndListener(owner));
		owner.shareLayout.startAnimation(shareAnimation);
	}
}
