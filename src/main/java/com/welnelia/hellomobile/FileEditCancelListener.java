/*
 * Dismisses its FileEditDialog on tap without writing anything to the database.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class FileEditCancelListener implements View.OnClickListener {
	final FileEditDialog dialog;
	
	FileEditCancelListener(FileEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
