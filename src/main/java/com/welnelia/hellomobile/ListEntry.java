package com.welnelia.hellomobile;

/**
 * One list row. A negative count shows blank, and level -1 hides the level label.
 */
final class ListEntry {
	String title;
	String summary;
	String date;
	int count;
	int level;
	final AdManager owner;
	
	ListEntry(AdManager owner) {
		this.owner = owner;
	}
}
