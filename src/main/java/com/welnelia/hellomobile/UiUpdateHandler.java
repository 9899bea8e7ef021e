/*
 * Updates the overlay's views from messages keyed by arg1. Because it is built with no Looper, it
 * runs on the thread that created it. Codes other than 2, 6 and 10 are ignored.
 */
package com.welnelia.hellomobile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welnelia.hellomobile.ad.AdUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The overlay's twin of LockMessageHandler. arg1 2 writes the time, 6 shows the money icon and 10
 * hides the button row and the top bar's shadow after a touch. arg1 13 needs nothing here.
 */
final class UiUpdateHandler extends Handler {
	final AdManager page;
	/**
	 * HH:mm gives a 24-hour clock, such as 21:05.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	UiUpdateHandler(AdManager adManager) {
		super();
		this.page = adManager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.arg1) {
			case 2:
				page.timeText.setText(timeFormat.format(new Date()));
				break;
			case 6:
				if (page.money > 0) {
					page.moneyIcon.setVisibility(View.VISIBLE);
					// The icon is rebuilt for the current money and shadow setting on every such
					// message.
					page.moneyIcon.setImageDrawable(AdUtils.getIconDrawable(page.context, page.money, page.showShadow));
				} else {
					page.moneyIcon.setVisibility(View.GONE);
				}
				break;
			case 10:
				// An arg2 of -2 leaves the row and the shadow untouched.
				if (msg.arg2 != -2) {
					if (!page.showText) {
						page.buttonRow.setVisibility(View.GONE);
					}
					if (page.showShadow) {
						page.topBar.setBackgroundDrawable(null);
					}
				}
				break;
		}
	}
}
