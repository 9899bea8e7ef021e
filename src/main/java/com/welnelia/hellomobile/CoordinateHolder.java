package com.welnelia.hellomobile;

/**
 * Holds four numbers for the owning lock screen; getShareBitmap keeps the crop rectangle in them.
 */
final class CoordinateHolder {
	float offsetX;
	float offsetY;
	float scale;
	float rotation;
	final Lock2Activity owner;

	CoordinateHolder(Lock2Activity owner) {
		this.owner = owner;
	}
}
