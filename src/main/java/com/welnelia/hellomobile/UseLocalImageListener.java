/*
 * Toggles use of local images. The button's tag, open or close, holds the state, and the pref
 * openlocalimage keeps it across runs.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

final class UseLocalImageListener implements View.OnClickListener {
    final Lock2Activity activity;

    UseLocalImageListener(Lock2Activity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        SharedPreferences.Editor editor = activity.sp.edit();
        // The tag must be preset; any value other than open, close included, switches the option
        // on.
        if(activity.setting_uselocalImageBtn.getTag().equals("open")) {
            editor.putBoolean("openlocalimage", false);
            activity.setting_uselocalImageBtn.setTag("close");
            activity.setting_uselocalImageBtn.setImageResource(2130837793);
        } else {
            editor.putBoolean("openlocalimage", true);
            activity.setting_uselocalImageBtn.setTag("open");
            activity.setting_uselocalImageBtn.setImageResource(2130837794);
        }

        // Both branches are written by this one commit, before it returns.
        editor.commit();
    }
}
