/*
 * Returns the image screen to the picker: shows the picker layout and hides the preview without
 * reloading anything.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ShowPanelClickListener implements View.OnClickListener {
	final LocalImageActivity activity;
	ShowPanelClickListener(LocalImageActivity localImageActivity) {this.activity = localImageActivity;}
	public final void onClick(View view) {activity.pickerLayout.setVisibility(View.VISIBLE); activity.previewLayout.setVisibility(View.GONE);}
}
