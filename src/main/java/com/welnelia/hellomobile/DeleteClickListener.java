/*
 * Handles the delete action for an occupied grid slot: drops the slot's filelist row, deletes its
 * stored file from the local directory, then reloads the grid.
 */
package com.welnelia.hellomobile;

import android.view.View;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;

import java.io.File;

final class DeleteClickListener implements View.OnClickListener {
	final ImageItemClickListener parent;
	final int position;
	final StringBuffer fileNames;
	
	DeleteClickListener(ImageItemClickListener imageItemClickListener, int position, StringBuffer fileName) {this.parent = imageItemClickListener;this.position= position;this.fileNames= fileName;}

	public final void onClick(View view) {
		// Grid position maps to adid as -position - 2, e.g. position 3 gives -5, matching
		// ImageItemClickListener.
		AdDatabase.getInstance(parent.activity).execSQL("delete from filelist where adid=" + (-position - 2));
		(new File(AdUpdater.getLocalDir() + "/" + fileNames)).delete();
		// Reloading runs last so the grid reflects both deletions.
		parent.activity.reloadImages();
	}
}
