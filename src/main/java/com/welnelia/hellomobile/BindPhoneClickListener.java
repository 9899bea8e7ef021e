/*
 * On click, checks whether an 11-character phone number is already stored in MainActivity's
 * preferences. If so, it asks for confirmation through a MessageDialog whose confirm handler opens
 * BindActivity; otherwise it opens BindActivity directly.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

final class BindPhoneClickListener implements View.OnClickListener {
    final MainActivity activity;

    BindPhoneClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        if (activity.sp.getString("phoneNumber", "").length() == 11) {
            final String phoneNumber = activity.sp.getString("phoneNumber", "");
            // Masks the middle digits, so "12345678901" becomes "123****8901"; the length check
            // above guarantees both substring bounds.
            final String tip = "您的这台手机设备已经绑定过手机号码" + phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7) + "，是否要绑定新的手机号码？";

            MessageDialog alert = new MessageDialog(activity, tip, true, new BindPhoneConfirmListener(this), null);
            alert.show();
        } else {
            Intent i = new Intent();
            i.setClass(activity, BindActivity.class);
            activity.startActivity(i);
        }
    }
}
