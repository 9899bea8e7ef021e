/*
 * Exposes two methods to JavaScript in the wrapped WebView. One stores a value in AdManager.money
 * and asks AdManager's UI handler to refresh. The other adds an amount to the balance kept as text
 * under "cashValue" and notifies MainActivity when its handler exists.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public final class WebViewHolder {
	WebView webView;
	AdManager host;
	public WebViewHolder(WebView webView,AdManager host){
		this.webView=webView;
		this.host=host;
	}

	/**
	 * The money script's result for the shown picture: the money icon shows it.
	 */
	@JavascriptInterface
	public void setValue(int value) {
		// JavascriptInterface methods run on a WebView background thread, so the refresh is
		// requested through uiHandler as a message with arg1 6 instead of changing views here.
		host.money = value;
		Message message = AdManager.uiHandler.obtainMessage();
		message.arg1 = 6;
		message.sendToTarget();
	}

	/**
	 * The money script's result for an action on the picture: it is added to the balance.
	 */
	@JavascriptInterface
	public void saveLocalMoney(int money) {
		// The balance is stored as US-formatted text with grouping, so commas are removed before
		// parsing; "1,234.50" plus 5 is saved as "1,239.50", and a missing key starts from "0".
		String cashString = host.prefs.getString("cashValue", "0").replaceAll(",", "");
		BigDecimal balance = new BigDecimal(cashString).add(new BigDecimal(money));
		NumberFormat f = NumberFormat.getInstance(Locale.US);
		f.setMinimumFractionDigits(2);
		f.setMaximumFractionDigits(2);
		SharedPreferences.Editor editor = host.prefs.edit();
		editor.putString("cashValue", f.format(balance));
		editor.commit();
		// The balance is saved even when MainActivity.handler is null; only the notification is
		// skipped.
		if (MainActivity.handler != null) {
			Message message = MainActivity.handler.obtainMessage();
			message.arg1 = MainActivity.UPDATECASHVALUE;
			message.sendToTarget();
		}
	}
}
