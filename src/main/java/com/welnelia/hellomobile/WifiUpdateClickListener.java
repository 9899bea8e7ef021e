package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Toggles the Wi-Fi-only update switch. The button tag, "open" or "close", is the single source of
 * its current state.
 */
final class WifiUpdateClickListener implements View.OnClickListener {
    final MainActivity activity;

    WifiUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor e = activity.sp.edit();

        // The tag must be set before the first click, or getTag() returns null here.
        if (activity.setting_wifiupdateBtn.getTag().equals("open")) {
            // 切断
            e.putBoolean("wifiupdate", false);
            activity.setting_wifiupdateBtn.setTag("close");
            activity.setting_wifiupdateBtn.setImageResource(R.drawable.switch_off);

            // Only switching off starts a sync right away, on a background thread, which reads the
            // switch, so it is committed first.
            e.commit();
            new WifiUpdateThread(this).start();
        } else {
            // 接通
            e.putBoolean("wifiupdate", true);
            activity.setting_wifiupdateBtn.setTag("open");
            activity.setting_wifiupdateBtn.setImageResource(R.drawable.switch_on);
        }

        e.commit();
    }
}
