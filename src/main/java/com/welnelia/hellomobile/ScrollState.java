/*
 * Names a scroll direction, with none meaning no scroll.
 */
package com.welnelia.hellomobile;

public enum ScrollState {
	none,left,right,top,bottom
}
