/*
 * Fetches the cash balance on a background thread, stores it formatted in preferences, then posts
 * UPDATECASHVALUE to MainActivity's handler so the UI thread refreshes the cash view.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

final class CashBalanceThread extends Thread {
    final MainActivity activity;
    final JSONObject body;

    CashBalanceThread(MainActivity activity, JSONObject body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public final void run() {
        // Always two decimals, e.g. 12.5 becomes "12.50". Grouping is US style, as the readers strip commas.
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        String ret = AdUpdater.postRequest(activity, 2131165304, body);
        if (ret != null && ret.indexOf("SUCCESS") >= 0) {
            SharedPreferences.Editor e = activity.sp.edit();

            // For a reply such as "SUCCESS_1,234.5", leaving quotes aside, this takes the text
            // after the first underscore and strips quotes; commas are removed next, and 1234.5 is
            // stored as "1,234.50".
            final String balance = ret.split("_")[1].replace("\"", "");
            e.putString("cashValue", nf.format(new BigDecimal(balance.replaceAll(",", ""))));

            e.commit();
        }

        // Posted whatever the outcome, so the view is redrawn from the last stored value even
        // after a failed request.
        Message msg = MainActivity.handler.obtainMessage();
        msg.arg1 = MainActivity.UPDATECASHVALUE;
        msg.sendToTarget();
    }
}
