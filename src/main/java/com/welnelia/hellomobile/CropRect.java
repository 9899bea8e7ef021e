/*
 * Mutable float edges, each 0 until set. The owner reference is fixed at construction.
 */
package com.welnelia.hellomobile;

/**
 * Holds the edges of the crop rectangle that captureShareBitmap cuts from the lock picture.
 */
final class CropRect {
	float top;
	float left;
	float right;
	float bottom;
	final AdManager owner;
	
	CropRect(AdManager owner) {
		this.owner = owner;
	}
}
