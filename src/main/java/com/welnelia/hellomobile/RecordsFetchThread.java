/*
 * Fetches a JSON array on a background thread, with the stored phone number added to the request
 * body. It hands the array to MainActivity's handler as OPENTAG, or posts TIPNETERROR when the
 * request yields nothing.
 */
package com.welnelia.hellomobile;

import android.os.Message;

import com.welnelia.hellomobile.ad.AdUpdater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RecordsFetchThread extends Thread {
    final RecordsLoadClickListener owner;
    final JSONObject body;

    RecordsFetchThread(RecordsLoadClickListener owner, JSONObject body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void run() {
        try {
            // With no stored number the value is null, which makes org.json remove the key rather
            // than send it.
            body.put("phoneNumber", owner.activity.sp.getString("phoneNumber", null));

            JSONArray list = AdUpdater.requestArray(owner.activity, 2131165300, body);
            if (list != null) {
                Message msg = MainActivity.handler.obtainMessage();
                msg.arg1 = MainActivity.OPENTAG;
                msg.obj = list;
                msg.sendToTarget();
            } else {
                Message msg = MainActivity.handler.obtainMessage();
                msg.arg1 = MainActivity.TIPNETERROR;
                msg.sendToTarget();
            }
        } catch (JSONException e) {
            // On a JSONException the thread ends without posting any message, so no dialog or
            // screen follows.
            e.printStackTrace();
        }
    }
}
