/*
 * Opens AccountActivity from MainActivity when the bound view is clicked, using an explicit intent
 * built with the stored activity as context.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class AccountClickListener3 implements View.OnClickListener {
    final MainActivity activity;

    AccountClickListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent();
        i.setClass(activity, AccountActivity.class);
        activity.startActivity(i);
    }
}
