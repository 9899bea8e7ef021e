/*
 * Loads AdManager's HTML script into a WebView on the UI thread.
 */
package com.welnelia.hellomobile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoadWebViewRunnable implements Runnable {
	final AdManager page;

	LoadWebViewRunnable(AdManager manager) {
		this.page = manager;
	}

	@Override
	public final void run() {
		// The WebView is created only once and kept on AdManager, with JavaScript enabled and a
		// WebViewHolder exposed to scripts as obj. Later runs just reload the script.
		if (this.page.webView == null) {
            this.page.webView = new WebView(this.page.context);
            this.page.webView.getSettings().setJavaScriptEnabled(true);
            this.page.webView.setWebViewClient(new WebViewClient());
            this.page.webView.setSaveEnabled(false);
            this.page.webView.addJavascriptInterface(new WebViewHolder(this.page.webView, this.page), "obj");
		}
        this.page.webView.loadData(this.page.htmlScript, "text/html", "utf-8");
	}
	
}
