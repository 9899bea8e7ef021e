/*
 * Opens HelloTuyuListActivity for result with request code 1, sliding it up. It passes the current
 * picture's adid, texts and tags. If activity.website contains weifenmian, the tap does nothing.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class TextClickListener implements View.OnClickListener {
						final Lock2Activity activity;
						TextClickListener(Lock2Activity activity) {
							this.activity = activity;
						}
						public final void onClick(View view) {
							if (activity.website.indexOf("weifenmian") < 0) {
								// Both flags are set, and the outer time layout hidden, before the
								// new screen starts.
								activity.shareAminPress = true;
								activity.sharepress = true;
								activity.timeoutterlayout.setVisibility(View.GONE);
								Intent intent = new Intent();
								intent.putExtra("adid", activity.adid);
								intent.putExtra("text1", activity.text1);
								intent.putExtra("text2", activity.text2);
								intent.putExtra("tags", activity.tags);
								intent.setClass(activity, HelloTuyuListActivity.class);
								activity.startActivityForResult(intent, 1);
								activity.overridePendingTransition(R.anim.slide_up, 0);
							}
						}
					}
