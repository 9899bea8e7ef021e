/*
 * Orders File objects oldest first by lastModified.
 */
package com.welnelia.hellomobile;

import java.io.File;
import java.util.Comparator;

final class FileTimeComparator implements Comparator
{
    final BrowserActivity activity;

    FileTimeComparator(BrowserActivity browserActivity)
    {
	activity = browserActivity;
    }
    
    @Override
    public final int compare(Object obj1, Object obj2)
    {
	File f1 = (File) obj1;
	File f2 = (File) obj2;
	long t1 = f1.lastModified();
	long t2 = f2.lastModified();
	// Comparing explicitly avoids casting a long difference to int, which could overflow.
	return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
    }
}
