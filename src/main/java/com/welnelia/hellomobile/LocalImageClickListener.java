/*
 * Starts LocalImageActivity from MainActivity on click with no extras, unlike the guide-skip path,
 * which adds showTip set to true.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class LocalImageClickListener implements View.OnClickListener {
    final MainActivity activity;

    LocalImageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent();
        i.setClass(activity, LocalImageActivity.class);
        activity.startActivity(i);
    }
}
