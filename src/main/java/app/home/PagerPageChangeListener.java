/*
 * Keeps the dot row under the member banner pager in step with swipes and automatic slides: when a
 * page is selected, it has HomeFragment redraw the dots using the adapter's page count.
 */
package app.home;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Held so the redraw goes through the fragment's renderPagerDots.
     */
    final HomeFragment homeFragment;
    final LinearLayout layout;
    final MemberBannerAdapter adapter;
    final ViewPager pager;

    PagerPageChangeListener(HomeFragment homeFragment, LinearLayout layout, MemberBannerAdapter adapter, ViewPager pager) {
        this.homeFragment = homeFragment;
        this.layout = layout;
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    // Redraws the dots with the given page marked as current.
    @Override
    public void onPageSelected(int position) {

        homeFragment.renderPagerDots(layout, adapter.getCount(), position, pager);
    }

}
