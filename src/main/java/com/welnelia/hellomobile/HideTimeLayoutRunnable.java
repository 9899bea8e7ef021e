/*
 * Sets the activity's time layout to GONE, so it is removed from layout rather than only hidden.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class HideTimeLayoutRunnable implements Runnable {
							final Lock2Activity activity;
							HideTimeLayoutRunnable(Lock2Activity activity){
								this.activity = activity;
							}
							public final void run() {
								activity.timelayout.setVisibility(View.GONE);
							}
						}
