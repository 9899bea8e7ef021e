/*
 * Builds a fresh WebView for the activity with JavaScript on and a HelloWebViewCallback bridge
 * named obj, then loads activity.script into it as HTML.
 */
package com.welnelia.hellomobile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ShowViewRunnable implements Runnable {
							final Lock2Activity activity;
							ShowViewRunnable(Lock2Activity activity) {
								this.activity = activity;
							}
							public final void run() {
								activity.wb = new WebView(activity);
								activity.wb.getSettings().setJavaScriptEnabled(true);
								activity.wb.setWebViewClient(new WebViewClient());
								activity.wb.setSaveEnabled(false);
								// Added before loadData, so the page's script can already reach
								// obj while it loads.
								activity.wb.addJavascriptInterface(new HelloWebViewCallback(
										activity.wb, activity), "obj");
								activity.wb.loadData(activity.script, "text/html", "utf-8");
							}
						}
