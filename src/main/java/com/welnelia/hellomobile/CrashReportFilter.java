/*
 * Accepts only file names ending in .cr, the crash report suffix.
 */
package com.welnelia.hellomobile;

import java.io.File;
import java.io.FilenameFilter;

final class CrashReportFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir,String name){
		return name.endsWith(".cr");
	}
};
