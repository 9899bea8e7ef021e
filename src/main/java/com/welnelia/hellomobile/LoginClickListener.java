/*
 * Opens LoginActivity for a result with request code 0, so its answer returns to MainActivity's
 * onActivityResult; the RegActivity path uses code 1.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final MainActivity activity;

    LoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent();
        i.setClass(activity, LoginActivity.class);
        activity.startActivityForResult(i, 0);
    }
}
