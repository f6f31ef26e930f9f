package app.home;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the dot row in step with the pager. onPageSelected redraws every indicator for the new
 * position, and the other callbacks do nothing.
 */
class PageListener implements ViewPager.OnPageChangeListener {
    final HomeFragment3 fragment;
    final LinearLayout layout;
    final MemberBannerAdapter adapter;
    final ViewPager pager;

    PageListener(HomeFragment3 fragment, LinearLayout layout, MemberBannerAdapter adapter, ViewPager pager) {
        this.fragment = fragment;
        this.layout = layout;
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onPageSelected(int position) {
        fragment.updateIndicators(layout, adapter.getCount(), position, pager);
    }
}
