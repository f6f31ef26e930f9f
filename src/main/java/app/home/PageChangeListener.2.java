package app.home;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the slider's indicator dots matching the current page of the pager.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    PageChangeListener(final HomeFragment4 fragment, final LinearLayout ld, final MemberBannerAdapter sliderAdapter, final ViewPager vpslider){
        this.f=fragment;
        this.ld=ld;
        this.sliderAdapter=sliderAdapter;
        this.vpslider=vpslider;
    }

    final HomeFragment4 f;
    final LinearLayout ld;
    final MemberBannerAdapter sliderAdapter;
    final ViewPager vpslider;
    @Override
    public void onPageScrolled(final int i, final float v, final int i1){

    }

    @Override
    public void b(final int i){

    }

    @Override
    public void c(final int i){
        //Refresh the UI
        f.buildDots(ld, sliderAdapter.d(), i, vpslider);

    }
}
