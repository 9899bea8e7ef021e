/*
 * Syncs the lock screen's two text lines with activity.text1 and text2. A null or empty text hides
 * its view and spacer and clears the view; otherwise the view shows the text. The showtuyu pref,
 * true by default, can then hide both views.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class Text1RefreshRunnable implements Runnable {
							final Lock2Activity activity;
							Text1RefreshRunnable(Lock2Activity activity) {
								this.activity = activity;
							}
							public final void run() {
								if (activity.text1 == null || "".equals(activity.text1)) {
									activity.text1View.setVisibility(View.GONE);
									activity.text1View.setText("");
									activity.findViewById(R.id.text1_view_space).setVisibility(View.GONE);
								} else {
									activity.text1View.setText(activity.text1);
									activity.text1View.setVisibility(View.VISIBLE);
									activity.findViewById(R.id.text1_view_space).setVisibility(View.VISIBLE);
								}
								
								if (activity.text2 == null || "".equals(activity.text2)) {
									activity.text2View.setText("");
									activity.text2View.setVisibility(View.GONE);
									activity.findViewById(R.id.text2_view_space).setVisibility(View.GONE);
								} else {
									activity.text2View.setText(activity.text2);
									activity.text2View.setVisibility(View.VISIBLE);
									activity.findViewById(R.id.text2_view_space).setVisibility(View.VISIBLE);
								}
								// This runs last, so a switched-off pref wins over the texts. It
								// hides only the text views; the spacers keep the state set above.
								if (!activity.sp.getBoolean("showtuyu", true)) {
									activity.text1View.setVisibility(View.GONE);
									activity.text2View.setVisibility(View.GONE);
								}
							}
						}
