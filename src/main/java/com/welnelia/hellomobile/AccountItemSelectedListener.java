/*
 * Recolors the selected spinner row's text: position 0 turns light gray, any other position black,
 * so the first entry reads as an unset placeholder.
 */
package com.welnelia.hellomobile;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class AccountItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final Activity accountActivity;

	AccountItemSelectedListener(Activity activity) {
		this.accountActivity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// The row view is cast to TextView, so this listener fits only adapters whose rows are
		// plain TextViews.
		if(position==0){
			((TextView)view).setTextColor(Color.LTGRAY);
		}else{
			((TextView)view).setTextColor(Color.BLACK);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}

}
