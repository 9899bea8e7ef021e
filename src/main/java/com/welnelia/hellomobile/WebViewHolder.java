package com.welnelia.hellomobile;

import android.webkit.WebView;

public final class WebViewHolder {
	WebView webView;
	AdManager host;
	public WebViewHolder(WebView webView,AdManager host){
		this.webView=webView;
		this.host=host;
	}

}
