/*
 * Refreshes MainActivity's cash view after any shared-preference change, whatever the key, so
 * written values such as CashBalanceThread's cashValue are reflected there.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MainActivity activity;

    PreferenceChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        activity.updateCashView();
    }
}
