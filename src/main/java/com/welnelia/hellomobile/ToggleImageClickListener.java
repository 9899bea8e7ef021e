/*
 * Flips the extra image's tag between YES and NO, showing input_edit for YES and input_close for
 * NO; SaveClickListener reads this tag to decide whether to upload.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ToggleImageClickListener implements View.OnClickListener {
	final EditViewClickListener parent;
	ToggleImageClickListener(EditViewClickListener parent) {
		this.parent=parent;
		
	}
	@Override
	public final void onClick(View v) {
		if ( parent.activity.extraImage.getTag().toString().equals("YES") ){
			parent.activity.extraImage.setImageResource(R.drawable.input_close);
			parent.activity.extraImage.setTag("NO");
		} else {
			parent.activity.extraImage.setImageResource(R.drawable.input_edit);
			parent.activity.extraImage.setTag("YES");
		}
	}
}
