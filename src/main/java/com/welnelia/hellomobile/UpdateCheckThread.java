/*
 * Runs AdUpdater.syncAdDataOnNetwork for MainActivity with true as the flag on its own thread,
 * printing any exception rather than letting it escape the thread.
 */
package com.welnelia.hellomobile;

import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;

final class UpdateCheckThread extends Thread {
    final MainActivity activity;

    UpdateCheckThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            AdUpdater.syncAdDataOnNetwork(activity, true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
