package app.home;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the indicator dots in step with the pager by calling back into the fragment's buildDots.
 * It serves HomeFragment2 and HomeFragment4; one of the two fragment fields is set.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment2 fragment;
    final HomeFragment4 fragment4;
    final LinearLayout dotsLayout;
    final MemberBannerAdapter adapter;
    final ViewPager pager;

    PageChangeListener(HomeFragment2 fragment, LinearLayout dotsLayout, MemberBannerAdapter adapter, ViewPager pager) {
        this.fragment = fragment;
        this.fragment4 = null;
        this.dotsLayout = dotsLayout;
        this.adapter = adapter;
        this.pager = pager;
    }

    PageChangeListener(HomeFragment4 fragment, LinearLayout dotsLayout, MemberBannerAdapter adapter, ViewPager pager) {
        this.fragment = null;
        this.fragment4 = fragment;
        this.dotsLayout = dotsLayout;
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The dots are rebuilt with page i highlighted.
        if (fragment4 != null) {
            //Refresh the UI
            fragment4.buildDots(dotsLayout, adapter.getCount(), i, pager);
        } else {
            fragment.buildDots(dotsLayout, adapter.getCount(), i, pager);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
