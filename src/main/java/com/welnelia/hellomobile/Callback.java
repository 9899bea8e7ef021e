/*
 * Single-method callback with no arguments and no result; implementers supply the action to run.
 */
package com.welnelia.hellomobile;

public interface Callback {
	public void run();
}
