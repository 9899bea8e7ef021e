/*
 * Shows the bundled asset page xieyi.html in the xieyi layout's WebView.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

public class HelloXieyiActivity extends SuperActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyi);
		this.getSharedPreferences("hello", Context.MODE_PRIVATE);
		WebView webView=(WebView) this.findViewById(R.id.web_view);
		webView.loadUrl("file:///android_asset/xieyi.html");
	}
}
