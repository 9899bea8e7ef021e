/*
 * Flips listCallImage between YES with the edit icon and NO with the close icon. The tag is the
 * state; the image only shows it.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ToggleYesNoListener implements View.OnClickListener {
	final AdManager page;

	ToggleYesNoListener(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onClick(View view) {
		// The upload switch of the edit panel; SaveEditClickListener reads its tag, which the
		// layout presets.
		if (page.listCallImage.getTag().toString().equals("YES")) {
			page.listCallImage.setImageResource(R.drawable.input_close);
			page.listCallImage.setTag("NO");
		} else {
			page.listCallImage.setImageResource(R.drawable.input_edit);
			page.listCallImage.setTag("YES");
		}
	}
}
