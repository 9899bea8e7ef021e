package com.welnelia.hellomobile;

/**
 * One list row. A negative count shows blank, and tuyuId -1 hides the id label.
 */
final class ListEntry {
	String title;
	String summary;
	String userName;
	int count;
	int tuyuId;
	final AdManager owner;
	
	ListEntry(AdManager owner) {
		this.owner = owner;
	}
}
