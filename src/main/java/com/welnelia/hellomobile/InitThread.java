/*
 * Runs AdUpdater.syncAdData for MainActivity on a separate thread, keeping that work off the UI
 * thread; any exception is only printed.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;

final class InitThread extends Thread {
    final MainActivity activity;

    InitThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            AdUpdater.syncAdData(activity);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
