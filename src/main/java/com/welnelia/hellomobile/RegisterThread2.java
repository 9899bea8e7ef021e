/*
 * Sends the registration body off the UI thread and classifies the reply by the length of its
 * phoneNumber field, posting one message to MainActivity's handler for each outcome.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONObject;

final class RegisterThread2 extends Thread {
    final RegisterClickListener2 owner;
    final JSONObject body;

    RegisterThread2(RegisterClickListener2 owner, JSONObject body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void run() {
        JSONObject o = AdUpdater.requestObject(owner.activity, 2131165290, body);

        if (o == null) {
            Message msg = MainActivity.handler.obtainMessage();
            msg.arg1 = MainActivity.TIPNETERROR;
            msg.arg2 = 1;
            msg.sendToTarget();
        } else {
            // optString gives "" when the field is absent, so pn is never null here and a missing
            // number falls through to REGUNPASS.
            String pn = o.optString("phoneNumber");
            // For example, an 11-character number posts REGOVER, a 12-character one posts REGPASS
            // with the whole object, and an empty or shorter one posts REGUNPASS.
            if (o != null && pn != null && pn.length() == 11) {
                Message msg = MainActivity.handler.obtainMessage();
                msg.arg1 = MainActivity.REGOVER;
                msg.obj = o;
                msg.sendToTarget();
            } else if (o != null && pn != null && pn.length() > 11) {
                Message msg = MainActivity.handler.obtainMessage();
                msg.arg1 = MainActivity.REGPASS;
                msg.obj = o;
                msg.sendToTarget();
            } else if (o != null) {
                Message msg = MainActivity.handler.obtainMessage();
                msg.arg1 = MainActivity.REGUNPASS;
                msg.sendToTarget();
            }
        }
    }
}
