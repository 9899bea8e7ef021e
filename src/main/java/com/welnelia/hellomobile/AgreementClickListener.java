/*
 * Starts HelloXieyiActivity from MainActivity on each click through an explicit intent; the
 * clicked view is ignored and nothing is passed along.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class AgreementClickListener implements View.OnClickListener {
    final MainActivity activity;

    AgreementClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent();
        i.setClass(activity, HelloXieyiActivity.class);
        activity.startActivity(i);
    }
}
