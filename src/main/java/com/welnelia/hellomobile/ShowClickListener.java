/*
 * A tap shows the time layout, but only while activity.showtime is false; this listener never
 * hides it.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ShowClickListener implements View.OnClickListener {
    final Lock2Activity activity;

    ShowClickListener(Lock2Activity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (!this.activity.showtime) {
            this.activity.timelayout.setVisibility(View.VISIBLE);
        }
    }
}
