package app.home;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the indicator dots in step with the pager by calling back into the fragment's buildDots.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment2 fragment;
    final LinearLayout dotsLayout;
    final MemberBannerAdapter adapter;
    final ViewPager pager;

    PageChangeListener(HomeFragment2 fragment, LinearLayout dotsLayout, MemberBannerAdapter adapter, ViewPager pager) {
        this.fragment = fragment;
        this.dotsLayout = dotsLayout;
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void c(int i) {
        // The dots are rebuilt with page i highlighted.
        fragment.buildDots(dotsLayout, adapter.d(), i, pager);
    }

    @Override
    public void b(int i) {

    }
}
