/*
 * Ends the guide: opens LocalImageActivity with the showTip extra, records that the guide should
 * no longer show, then tries to open the system screen-lock type chooser.
 */
package com.welnelia.hellomobile;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

final class GuideSkipClickListener implements View.OnClickListener {
    final MainActivity activity;

    GuideSkipClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent i = new Intent();
            i.setClass(activity, LocalImageActivity.class);
            i.putExtra("showTip", true);
            activity.startActivity(i);

            // Committed before the settings launch, so the flag is kept even if that launch
            // throws.
            SharedPreferences.Editor e = activity.sp.edit();
            e.putBoolean("SHOWGUIDE", false);
            e.commit();

            // Explicit component in the system settings package; where it does not exist
            // startActivity throws and the empty catch below ends the click quietly.
            Intent intent = new Intent("/");
            ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric");
            intent.setComponent(cm);
            activity.startActivity(intent);

        } catch (Exception ex) {
        }
    }
}
