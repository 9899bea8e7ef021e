/*
 * Confirm action of the rebind dialog: reaches MainActivity through the owning
 * BindPhoneClickListener and starts BindActivity, the same screen opened when no number is stored.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class BindPhoneConfirmListener implements View.OnClickListener {
    final BindPhoneClickListener owner;

    BindPhoneConfirmListener(BindPhoneClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent();
        i.setClass(owner.activity, BindActivity.class);
        owner.activity.startActivity(i);
    }
}
