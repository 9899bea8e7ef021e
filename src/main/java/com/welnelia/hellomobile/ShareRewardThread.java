/*
 * Reports a share on a background thread. It posts the phone number and adid to the money-update
 * URL, logs the share in the local showlist table, and on a SUCCESS response stores the new cash
 * balance in preferences. A gain sends an ADDMONEY toast message to Lock2Activity.handler, and
 * MainActivity.handler, when present, is told to refresh the cash value.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.os.Message;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareRewardThread extends Thread {
    final LockMessageHandler handler;
    final String transaction;

    ShareRewardThread(LockMessageHandler handler, String transaction) {
        super();
        this.handler = handler;
        this.transaction = transaction;
    }

    public final void run() {
        JSONObject o = new JSONObject();
        try {
            // A missing phone number leaves the key out, since putting null removes it. A
            // JSONException is only printed, and the request still goes out.
            o.put("phoneNumber", handler.activity.sp.getString("phoneNumber", null));
            o.put("adid", handler.activity.adid);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        String res = AdUpdater.postRequest(handler.activity, R.string.updatemoney_url, o);
        AdDatabase adb = AdDatabase.getInstance(handler.activity);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The showlist row is written whatever the response. The opttype is wx when the
        // transaction contains wx after index 0, and pyq otherwise.
        if(transaction.indexOf("wx") > 0) {
            adb.execSQL("insert into showlist(adid,opttype,showtime)values(" + (handler.activity.adid) + ",\'wx\',\'" + df.format(new Date()) + "\')");
        }
        else {
            adb.execSQL("insert into showlist(adid,opttype,showtime)values(" + (handler.activity.adid) + ",\'pyq\',\'" + df.format(new Date()) + "\')");
        }

        if((res != null) && res.indexOf("SUCCESS") >= 0) {
            // The stored balance may hold grouping commas written by the US format below, so they
            // are stripped before parsing.
            BigDecimal cashValue = new BigDecimal(handler.activity.sp.getString("cashValue", "0.00").replaceAll(",", ""));
            SharedPreferences.Editor editor = handler.activity.sp.edit();
            // The amount is the second underscore-separated field with quotes removed, e.g.
            // SUCCESS_12.50 gives 12.50.
            res = res.split("_")[1].replace("\"", "");
            BigDecimal money = new BigDecimal(res.replaceAll(",", ""));
            // The toast reports only the whole part of the gain. 12.50 over 10.00 gives 2, while a
            // 0.80 gain gives 0 and no toast.
            if(money.subtract(cashValue).intValue() > 0) {
                Message message = Lock2Activity.handler.obtainMessage();
                message.arg1 = Lock2Activity.ADDMONEY;
                message.obj = "您获得了" + money.subtract(cashValue).intValue() + "个微封面积分，分享内容可获得更多积分";
                message.sendToTarget();
            }

            // US format with exactly two decimals writes 1234.5 as 1,234.50, which the parse above
            // reads back.
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            editor.putString("cashValue", nf.format(money));
            editor.commit();
            if(MainActivity.handler != null) {
                Message message2 = MainActivity.handler.obtainMessage();
                message2.arg1 = MainActivity.UPDATECASHVALUE;
                message2.sendToTarget();
            }
        }
    }
}
