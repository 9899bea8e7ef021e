/*
 * Keeps one grid row's selection in step with its checkbox: each change records the new state
 * under the row's position in the adapter's checkedStates and swaps the label background to that
 * position's checked or unchecked icon from the activity.
 */
package com.welnelia.hellomobile;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

final class TagCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final TagAdapter adapter;
	final int position;
	final CheckBox checkBox;
	final TextView textView;
	
	TagCheckedListener(TagAdapter _adapter, int _position, CheckBox _checkBox, TextView _textView) {
		adapter = _adapter;
		position = _position;
		checkBox = _checkBox;
		textView = _textView;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		adapter.checkedStates.put(position, isChecked);
		if(isChecked){
			// Setting the checkbox to the value it already has does not fire another change, so
			// calling it inside the callback does not recurse.
			checkBox.setChecked(true);
			// Same pairing as getView: checked shows checkedIcons, unchecked shows uncheckedIcons.
			textView.setBackgroundDrawable(adapter.activity.checkedIcons[position]);
		}else{
			checkBox.setChecked(false);
			textView.setBackgroundDrawable(adapter.activity.uncheckedIcons[position]);
		}
	}
}
