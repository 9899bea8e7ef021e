/*
 * Caches a list row's year TextView so recycled rows skip findViewById.
 */
package com.welnelia.hellomobile;

import android.widget.TextView;

final class ViewHolder {
	TextView textView;
	final YearPickerDialog picker;
	
	ViewHolder(YearPickerDialog picker)
	{
		this.picker = picker;
	}
}
