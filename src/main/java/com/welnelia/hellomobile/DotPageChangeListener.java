/*
 * Keeps the indicator dots in step with the pager: the selected page's dot is disabled and every
 * other dot enabled, and the page index is written to MainActivity's shared currentIndex.
 */
package com.welnelia.hellomobile;

import android.support.v4.view.ViewPager;
import android.util.Log;

final class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    DotPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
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

        // Re-enabling all picsCnt dots first clears the previous selection; dotlist must hold at
        // least picsCnt entries and position must be below that count.
        for (int i = 0; i < activity.picsCnt; i++) {
            activity.dotlist[i].setEnabled(true);
        }

        activity.dotlist[activity.currentIndex].setEnabled(false);
    }
}
