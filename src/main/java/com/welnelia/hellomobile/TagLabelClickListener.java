/*
 * Lets a tap on a tag's label toggle its checkbox, whose own listener then records the new state.
 */
package com.welnelia.hellomobile;

import android.view.View;
import android.widget.CheckBox;

final class TagLabelClickListener implements View.OnClickListener {
	final TagAdapter adapter;
	final CheckBox checkBox;
	
	TagLabelClickListener(TagAdapter _adapter, CheckBox _checkBox) {
		adapter = _adapter;
		checkBox = _checkBox;
	}
	
	@Override
	public void onClick(View v) {
		checkBox.setChecked(!checkBox.isChecked());		
	}
}
