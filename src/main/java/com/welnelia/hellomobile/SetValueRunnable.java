/*
 * Calls the page's JavaScript setValue() in the callback's WebView; WebView calls belong on the UI
 * thread.
 */
package com.welnelia.hellomobile;

final class SetValueRunnable implements Runnable {
	final HelloWebViewCallback callback;
	SetValueRunnable(HelloWebViewCallback callback) {this.callback = callback;}

	@Override
	public final void run() {callback.webView.loadUrl("javascript: setValue()");}
}
