/*
 * Opens a FileEditDialog for the tapped slot, converting grid position to adid as -position - 2,
 * e.g. position 2 gives -4.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ShowDetailClickListener implements View.OnClickListener {
	final ImageItemClickListener parent;
	final int position;
	
	ShowDetailClickListener(ImageItemClickListener imageItemClickListener, int position) {this.parent = imageItemClickListener;this.position= position;}

	public final void onClick(View view) {(new FileEditDialog(parent.activity, -position - 2)).show();}
}
