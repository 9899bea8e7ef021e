/*
 * Feeds MainActivity's mListViews to a ViewPager. Each page is the list's view itself, added on
 * demand and removed when destroyed, and the view also serves as the page key.
 */
package com.welnelia.hellomobile;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class HomePagerAdapter extends PagerAdapter {
    final MainActivity activity;

    HomePagerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Older View-typed overload; both destroyItem versions detach the page view from the pager
     * container.
     */
    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return activity.mListViews.size();
    }

    /**
     * 当一个界面想要被用户看见的时候，会调用此函数
     */
    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.mListViews.get(position), 0);

        // Returning the view as its own key is what lets isViewFromObject match pages by identity.
        return activity.mListViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
