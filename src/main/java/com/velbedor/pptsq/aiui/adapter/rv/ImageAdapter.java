/*
 * Shows a list of image URI strings, one image per row, each loaded through GlideRequestBuilder
 * with the "round" option and two fallback images. Every row uses the same layout, which is chosen
 * once when the adapter is built.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbedor.baseutils.glide.GlideRequestBuilder;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.R;

import androidx.annotation.NonNull;

public class ImageAdapter extends GenericRecyclerAdapter<String> {

    /**
     * Read by each holder's constructor, so every row created by this adapter shares this layout.
     */
    private int layoutRes;

    public ImageAdapter(@NonNull Context context) {
        super(context);
        this.layoutRes = R.layout.item_image;
    }

    public ImageAdapter(@NonNull Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter<?>.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows get the same holder type and layout.
        return new ImageViewHolder();
    }

    private final class ImageViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.ItemViewHolder>.ItemViewHolder {

        private final ImageView image;

        private ImageViewHolder() {
            super(layoutRes);
            image = findViewById(R.id.iv);
        }

        @Override
        public void onBindView(int position) {
            // The row's string goes straight to load with no check, so an empty or null entry is
            // left to GlideRequestBuilder to handle.
            String uri = getItem(position);
            // A fresh request starts on every bind, so a recycled ImageView is given the image for
            // the row it now shows.
            GlideRequestBuilder.with(BaseApplication.getAppContext())
                    .options(R.mipmap.bg_loading, R.mipmap.bg_load_err, "round")
                    .load(uri).into(image);
        }
    }
}
