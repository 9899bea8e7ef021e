/*
 * Bridge object exposed to page JavaScript in Lock2Activity's WebView. Its methods run off the UI
 * thread, so they hand UI work to the activity through runOnUiThread or through messages on
 * Lock2Activity.handler and MainActivity.handler. saveLocalMoney keeps a running cash total in the
 * activity's preferences.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class HelloWebViewCallback {
		WebView webView;
		Lock2Activity activity;
		public HelloWebViewCallback(WebView view,Lock2Activity activity) {
			this.webView=view;
			this.activity=activity;
		}
		
		@JavascriptInterface
		public void JavacallHtml() {
			Log.i("webview", "JavacallHtml");
			activity.runOnUiThread(new SetValueRunnable(this));
		}
		@JavascriptInterface
		public void saveLocalMoney(int money) {
			Log.i("webview", "saveLocalMoney");
			// The stored total is a US-formatted string with grouping commas, which BigDecimal
			// cannot parse, so the commas are stripped first.
			String cashString = this.activity.sp.getString("cashValue", "0").replaceAll(",", "");
			BigDecimal local = new BigDecimal(cashString);
			BigDecimal add = new BigDecimal(money);
			local = local.add(add);
			SharedPreferences.Editor editor = this.activity.sp.edit();
			NumberFormat f = NumberFormat.getInstance(Locale.US);
			f.setMinimumFractionDigits(2);
			f.setMaximumFractionDigits(2);
			// Example: stored "1,234.50" plus 30 gives 1264.50, which is written back as
			// "1,264.50". The formatter always keeps exactly two decimals.
			editor.putString("cashValue", f.format(local));
			editor.commit();
			if (money > 0) {
				Message message = Lock2Activity.handler.obtainMessage();
				message.arg1 = Lock2Activity.ADDMONEY;
				message.obj = "您获得了" + money + "个微封面积分\n分享内容可获得更多积分";
				message.sendToTarget();
			}
			// MainActivity.handler can be null, so the refresh message is sent only when it is
			// set.
			if (MainActivity.handler != null) {
				Message message2 = MainActivity.handler.obtainMessage();
				message2.arg1 = MainActivity.UPDATECASHVALUE;
				message2.sendToTarget();
			}
		}
		@JavascriptInterface
		public void setValue(int value) {
			Log.i("webview", "setValue");
			System.out.println("setValue:" + value);
			// The value is stored on the activity before the message is sent, so it is already in
			// place when the UPDATEMONEY message is handled.
			activity.money = value;
			Message message = Lock2Activity.handler.obtainMessage();
			message.arg1 = Lock2Activity.UPDATEMONEY;
			message.sendToTarget();
		}
	}
