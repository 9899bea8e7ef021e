/*
 * Handles the picker's 70前 option: writes that fixed label into the picker's target view in black,
 * then dismisses the picker.
 */
package com.welnelia.hellomobile;

import android.graphics.Color;
import android.view.View;

final class Before70ClickListener implements View.OnClickListener {

	final YearPickerDialog picker;
	
	Before70ClickListener(YearPickerDialog picker)
	{
		this.picker = picker;
	}
	
	@Override
	public final void onClick(View view)
	{
		picker.target.setText("70前");
		picker.target.setTextColor(Color.BLACK);
		picker.dismiss();
	}
}
