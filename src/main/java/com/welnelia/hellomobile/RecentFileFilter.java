/*
 * Accepts only regular files modified after the activity's loadStartTime whose names lack "data";
 * for example, photo.jpg changed later passes, while mydata.txt never does.
 */
package com.welnelia.hellomobile;

import java.io.File;
import java.io.FileFilter;

final class RecentFileFilter implements FileFilter {

	final BrowserActivity activity;
	
	RecentFileFilter(BrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean accept(File file) {
		return file.getName().indexOf("data")<0&&file.isFile() &&(file.lastModified()>activity.loadStartTime);
	}

}
