/*
 * Plain mutable holder. All four edges stay 0 until the owning code assigns them.
 */
package com.welnelia.hellomobile;

/**
 * The crop rectangle of the owning lock screen's share image, as getShareBitmap works it out.
 */
final class CoordinateHolder {
	float top;
	float left;
	float right;
	float bottom;
	final Lock2Activity owner;

	CoordinateHolder(Lock2Activity owner) {
		this.owner = owner;
	}
}
