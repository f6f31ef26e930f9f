/*
 * Supplies one ViewPager page per map: an ImageView filled from a drawable resource id stored as
 * text. The image is inset by the padding converted to pixels. bindPage then wires the touch and
 * tap handlers, which MemberBannerAdapter and ThumbnailAdapter reuse. The pager keys on the page
 * view itself, so isViewFromObject compares by identity and destroyItem removes that same view.
 * Touches and taps reach the screen only through the HomeViewModel passed in.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.quasarix.otoreport.WebViewActivity;

import java.util.List;
import java.util.Map;

/**
 * Pages of the local promo pager. Each map holds gambar (a drawable resource id as text), jenis
 * and link; each page is that image, inset on every side by the given padding in dp. A touch
 * pauses sliding and a tap follows the banner's link (see bindPage).
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<? extends Map<String, ?>> items;
    private final int paddingDp;
    private final HomeViewModel viewModel;

    public BannerAdapter(Context context, List<? extends Map<String, ?>> items, int paddingDp, HomeViewModel viewModel) {
        this.context = context;
        this.items = items;
        this.paddingDp = paddingDp;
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

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Map<String, ?> item = items.get(position);
        ImageView image = new ImageView(context);
        // Worked example: 8 dp at density 2.75 gives Math.round(22.0) = 22 px on each side.
        int padding = dpToPx(context, paddingDp);
        image.setPadding(padding, padding, padding, padding);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // String.valueOf accepts either an Integer or a String value. Text that is not an integer
        // makes parseInt throw NumberFormatException, and no page is added.
        image.setImageResource(Integer.parseInt(String.valueOf(item.get("gambar"))));
        bindPage(image, context, item, viewModel);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, which Math.round makes 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The touch and tap rules shared by the banner and thumbnail adapters. A touch (ACTION_DOWN)
     * turns auto-scroll off through the view model; the screen turns it back on after a pause.
     * A tap acts by jenis: "3" sets link as the product code to open, "2" opens link as a web
     * page in WebViewActivity, anything else ("1") does nothing.
     */
    static void bindPage(View page, Context context, Map<String, ?> item, HomeViewModel viewModel) {
        // Both values are read once, at bind time. A missing key becomes the text "null", which
        // matches neither "3" nor "2", so a tap on such a page does nothing.
        String jenis = String.valueOf(item.get("jenis"));
        String link = String.valueOf(item.get("link"));
        page.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                viewModel.setAutoScroll(false);
            }
            // Returning false leaves the event unconsumed, so the click listener below still gets
            // the tap that follows the down.
            return false;
        });
        page.setOnClickListener(v -> {
            if (jenis.equals("3")) {
                viewModel.setProductCode(link);
            } else if (jenis.equals("2")) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("target", link);
                context.startActivity(intent);
            }
        });
    }
}
