/*
 * Closes the BindActivity it was built with on click, returning to whatever screen sits beneath
 * it.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class BindBackClickListener implements View.OnClickListener {
    final BindActivity activity;

    BindBackClickListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
