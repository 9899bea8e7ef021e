/*
 * Copies the tapped row's year text into the picker's target view, turns it black and dismisses
 * the picker; one instance serves all three year lists.
 */
package com.welnelia.hellomobile;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class YearItemClickListener implements AdapterView.OnItemClickListener
{
	final YearPickerDialog picker;
	
	YearItemClickListener(YearPickerDialog picker)
	{
		this.picker = picker;
	}
	@Override
	public final void onItemClick(AdapterView parent,View view,int position,long id)
	{
		TextView textView = (TextView)view.findViewById(R.id.year);
		picker.target.setText(textView.getText());
		picker.target.setTextColor(Color.BLACK);
		picker.dismiss();
	}
}
