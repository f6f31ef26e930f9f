/*
 * Supplies ViewPager pages whose images come from URLs through Glide rather than from drawable
 * ids. Each page is a FrameLayout wrapping a centred ImageView of fixed pixel height. The frame,
 * not the image, is what the pager keys on and what bindPage wires, so a touch anywhere on the
 * page pauses sliding or follows the link. That includes the empty band around the image.
 */
package app.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * Pages of a member banner pager, filled from the server's banner list. Each map holds gambar (an
 * image URL, loaded with Glide), jenis and link; each page shows the image at the given height in
 * dp. Touch and tap follow BannerAdapter.bindPage.
 */
public class MemberBannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<? extends Map<String, ?>> items;
    private final int heightDp;
    private final HomeViewModel viewModel;

    public MemberBannerAdapter(Context context, List<? extends Map<String, ?>> items, int heightDp, HomeViewModel viewModel) {
        this.context = context;
        this.items = items;
        this.heightDp = heightDp;
        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * The pager stretches its pages to its own size, so the image sits centred in a frame page
     * to keep its height.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Map<String, ?> item = items.get(position);
        FrameLayout page = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BannerAdapter.dpToPx(context, heightDp), Gravity.CENTER));
        // Glide loads asynchronously, so the page is added to the pager before its image arrives.
        Glide.with(context).load(String.valueOf(item.get("gambar"))).into(image);
        BannerAdapter.bindPage(page, context, item, viewModel);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the frame returned by instantiateItem, and the image inside it goes with it.
        container.removeView((View) object);
    }
}
