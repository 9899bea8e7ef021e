/*
 * Started by WifiUpdateClickListener when the wifiupdate switch is turned off; runs
 * AdUpdater.syncAdDataOnNetwork with true on this thread and prints failures.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;

final class WifiUpdateThread extends Thread {
    final WifiUpdateClickListener owner;

    WifiUpdateThread(WifiUpdateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            AdUpdater.syncAdDataOnNetwork(owner.activity, true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
