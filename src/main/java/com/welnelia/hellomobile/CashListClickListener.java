/*
 * Opens CashListActivity from MainActivity on click via an explicit intent; no extras are sent and
 * no result is expected back.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class CashListClickListener implements View.OnClickListener {
    final MainActivity activity;

    CashListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent();
        i.setClass(activity, CashListActivity.class);
        activity.startActivity(i);
    }
}
