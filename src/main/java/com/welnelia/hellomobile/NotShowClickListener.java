/*
 * Handles the ok button of the three-argument MessageDialog. When the cb checkbox is ticked, it
 * commits notshow=true to the private hello preferences. It then calls the caller's listener, if
 * any, with the tapped button, and hides the dialog.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class NotShowClickListener implements View.OnClickListener {
	final MessageDialog dialog;
	final View.OnClickListener listener;
	
	NotShowClickListener(MessageDialog dialog, View.OnClickListener positiveListener) {
		this.dialog = dialog;
		this.listener = positiveListener;
	}

	@Override
	public final void onClick(View v) {
		CheckBox notShow = (CheckBox)dialog.findViewById(R.id.cb);
			
		if(notShow.isChecked())
		{
			SharedPreferences.Editor editor = dialog.getContext().getSharedPreferences("hello", Context.MODE_PRIVATE).edit();
			editor.putBoolean("notshow", true);
			editor.commit();
		}
		if(listener!=null)
			listener.onClick(v);
		dialog.hide();
	}
}
