/*
 * Handles the picker's 00后 option: writes that fixed label into the picker's target view in black,
 * then dismisses the picker.
 */
package com.welnelia.hellomobile;

import android.graphics.Color;
import android.view.View;

final class After00ClickListener implements View.OnClickListener {

	final YearPickerDialog picker;
	
	After00ClickListener(YearPickerDialog picker)
	{
		this.picker = picker;
	}
	
	@Override
	public final void onClick(View view)
	{
		picker.target.setText("00后");
		picker.target.setTextColor(Color.BLACK);
		picker.dismiss();
	}
}
