/*
 * Closes the soft keyboard if the input method is active, then calls initContent on the activity.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class HideKeyboardClickListener implements View.OnClickListener {
	final EditViewClickListener parent;
	
	HideKeyboardClickListener(EditViewClickListener parent) {
		this.parent=parent;
	}
	
	@Override
	public void onClick(View view) {
		if(parent.activity.inputMethodManager.isActive()){
			parent.activity.inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
		}
		parent.activity.initContent();
	}
}
