/*
 * Switches the activity to the tag-editing layout, fills both fields with the current texts and
 * wires its controls. Confirm hides the keyboard and calls initContent, the extra icon and the
 * subtitle toggle a YES/NO tag, and cancel saves the texts.
 */
package com.welnelia.hellomobile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class EditViewClickListener implements View.OnClickListener {
	final HelloTuyuListActivity activity;
	EditViewClickListener(HelloTuyuListActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		// setContentView replaces every view, so each view reference the activity holds is looked
		// up again below.
		activity.setContentView(R.layout.taglayout);
		EditText textview1=(EditText) activity.findViewById(R.id.tag1);
		EditText textview2=(EditText) activity.findViewById(R.id.tag2);
		textview1.setText(activity.firstText);
		textview2.setText(activity.secondText);
		activity.confirmButton = (ImageView)activity.findViewById(R.id.confirm);
		activity.cancelButton = (ImageView)activity.findViewById(R.id.cancel);
		activity.confirmButton.setOnClickListener(new HideKeyboardClickListener(this));
		activity.extraImage=(ImageView)activity.findViewById(R.id.extra_icon);
		// A single listener instance serves both the icon and the subtitle, so tapping either one
		// flips the same tag.
		ToggleImageClickListener listener = new ToggleImageClickListener(this);
		activity.extraImage.setOnClickListener(listener);
		activity.subtitleView=(TextView)activity.findViewById(R.id.subtitle);
		activity.subtitleView.setOnClickListener(listener);
		activity.cancelButton=(ImageView)activity.findViewById(R.id.cancel);
		activity.cancelButton.setOnClickListener(new SaveClickListener(this));
	}
	
}
