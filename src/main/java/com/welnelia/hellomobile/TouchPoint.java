package com.welnelia.hellomobile;

/**
 * Holds the down and up coordinates of one touch on the owning lock screen view.
 */
final class TouchPoint {
	float downX;
	float downY;
	float upX;
	float upY;
	final AdManager owner;
	
	TouchPoint(AdManager owner) {
		this.owner = owner;
	}
}
