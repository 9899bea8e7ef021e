/*
 * Keeps MainActivity's bottom radio group in step with the swiped page and records the page in
 * currentIndex, the same field DotPageChangeListener writes.
 */
package com.welnelia.hellomobile;

import android.support.v4.view.ViewPager;
import android.util.Log;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // The scroll callbacks only log under tag "k".
        Log.d("k", "onPageScrollStateChanged - " + state);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d("k", "onPageScrolled - " + position);
    }

    @Override
    public final void onPageSelected(int position) {
        Log.d("k", "onPageSelected - " + position);
        activity.currentIndex = position;

        // Page 0 checks the cash tab, 1 the setting tab and 2 the share tab; any other position
        // leaves the group unchanged.
        switch (activity.currentIndex) {
            case 0:
                activity.mainTabRadioGroup.check(R.id.main_tab_cash);
                break;
            case 1:
                activity.mainTabRadioGroup.check(R.id.main_tab_setting);
                break;
            case 2:
                activity.mainTabRadioGroup.check(R.id.main_tab_share);
                break;
        }
    }
}
