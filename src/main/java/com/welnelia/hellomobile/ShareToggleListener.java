/*
 * Flips the share-time check on the lock screen. The image's tag, YES or NO, holds the state;
 * activity.shareShowTime mirrors it, and the pref shareShowTime keeps it.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

final class ShareToggleListener implements View.OnClickListener {
    final Lock2Activity activity;

    ShareToggleListener(Lock2Activity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The tag must be preset; any text other than YES counts as unchecked.
        boolean checked = activity.checksharetuyu.getTag().toString().equals("YES") ? true : false;
        if(checked) {
            activity.checksharetuyu.setTag("NO");
            activity.checksharetuyu.setImageResource(2130837826);
            this.activity.shareShowTime = false;
        } else {
            this.activity.checksharetuyu.setTag("YES");
            activity.checksharetuyu.setImageResource(2130837636);
            activity.shareShowTime = true;
        }

        SharedPreferences.Editor editor = activity.sp.edit();
        // Stores the new state, the opposite of the one just read. commit() writes before
        // returning.
        editor.putBoolean("shareShowTime", !checked);
        editor.commit();
    }
}
