/*
 * Feeds a RecyclerView with one inflated item per map. Each item is sized when its holder is
 * created, and its image and handlers are filled on every bind. The width is computed from the
 * parent's current width, so it relies on the strip already being laid out; before that, the width
 * is 0 and the dp width wins. Holders are reused, so bindPage runs on each bind and replaces the
 * listeners left by the previous item.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.R;

import java.util.List;
import java.util.Map;

/**
 * Items of HomeFragment4's thumbnail strip. Each map holds gambar (a drawable resource id as
 * text), jenis and link; each item is the given layout (with an ImageView listcash_image) at the
 * given width in dp, or 3/5 of the strip's width if that is more. Touch and tap follow
 * BannerAdapter.bindPage.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {

    private final Context context;
    private final List<? extends Map<String, ?>> items;
    private final int layoutId;
    private final int widthDp;
    private final HomeViewModel viewModel;

    public ThumbnailAdapter(Context context, List<? extends Map<String, ?>> items, int layoutId, int widthDp, HomeViewModel viewModel) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.widthDp = widthDp;
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // At least 3/5 of the strip: with two thumbnails completely visible, the screen's step to
        // the one after the last would be undone by the snap back to the centre.
        view.getLayoutParams().width = Math.max(BannerAdapter.dpToPx(context, widthDp), parent.getWidth() * 3 / 5);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, ?> item = items.get(position);
        holder.image.setImageResource(Integer.parseInt(String.valueOf(item.get("gambar"))));
        BannerAdapter.bindPage(holder.itemView, context, item, viewModel);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the item's image view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so every later bind reuses the same view.
            image = itemView.findViewById(R.id.listcash_image);
        }
    }
}
