/*
 * On each broadcast it receives, sends an UPDATETIME message to Lock2Activity.handler, so the
 * clock changes happen in that handler. The intent is never read, so any action the receiver is
 * registered for triggers the update.
 */
package com.welnelia.hellomobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class TimeTickReceiver extends BroadcastReceiver {
    final Lock2Activity activity;

    TimeTickReceiver(Lock2Activity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        Message message = Lock2Activity.handler.obtainMessage();
        message.arg1 = Lock2Activity.UPDATETIME;
        message.sendToTarget();
    }
}
