/*
 * Maps each checked radio button id of MainActivity's bottom bar to a pager index. An id outside
 * the three tabs leaves the pager where it is.
 */
package com.welnelia.hellomobile;

import android.widget.RadioGroup;

/**
 * Bottom tabs of the home screen: cash, setting and share show pager pages 0, 1 and 2.
 */
final class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MainActivity activity;

	MainTabCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.main_tab_cash) {
			activity.myViewPager.setCurrentItem(0);
		} else if(checkedId == R.id.main_tab_setting) {
			activity.myViewPager.setCurrentItem(1);
		} else if(checkedId == R.id.main_tab_share) {
			activity.myViewPager.setCurrentItem(2);
		}
	}
}
