/*
 * Asks the server for the account's locked state off the UI thread and reports through
 * MainActivity's handler: LOCKEDSTATEUPDATE with the result in arg2, or NETERROR when no reply
 * came.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

final class CashCheckThread extends Thread {
    final MainActivity activity;
    final JSONObject body;

    CashCheckThread(MainActivity activity, JSONObject body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public final void run() {
        String ret = AdUpdater.postRequest(activity, 2131165293, body);
        if (ret != null) {
            Message msg = MainActivity.handler.obtainMessage();
            msg.arg1 = MainActivity.LOCKEDSTATEUPDATE;
            // arg2 is 0 when the reply contains "false" and 1 otherwise; MainMessageHandler shows
            // the normal content for 0 and the locked views for 1.
            msg.arg2 = (ret.indexOf("false") < 0 ? 1 : 0);
            msg.sendToTarget();
        } else {
            Message msg = MainActivity.handler.obtainMessage();
            msg.arg1 = MainActivity.NETERROR;
            msg.sendToTarget();
        }
    }
}
