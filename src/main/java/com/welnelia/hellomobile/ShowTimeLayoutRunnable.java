/*
 * Makes the activity's time layout visible again, undoing the GONE set by HideTimeLayoutRunnable
 * or the HIDDENTIME message.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ShowTimeLayoutRunnable implements Runnable {
							final Lock2Activity activity;
							ShowTimeLayoutRunnable(Lock2Activity activity){
								this.activity = activity;
							}
							public final void run() {
								activity.timelayout.setVisibility(View.VISIBLE);
							}
						}
