/*
 * Shows an OfficeDTO's cover picture in each row, loaded through GlideRequestBuilder with loading
 * and error images. If the item has a cover URL, that URL is loaded. Otherwise a URL is built from
 * the fold name on a fixed CDN host. The custom ViewHolder looks up the picture view once per
 * holder.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.baseutils.glide.GlideRequestBuilder;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.OfficeDTO;
import com.velbedor.pptsq.utils.StringUtil;

import androidx.annotation.NonNull;

public class MaterialTemplateRVAdapter extends BaseQuickAdapter<OfficeDTO, MaterialTemplateRVAdapter.ViewHolder> {

    public MaterialTemplateRVAdapter() {
        super(R.layout.item_material_template);
    }

    /**
     * Lets callers use another row layout; that layout still needs an m_pic_iv view, because the
     * ViewHolder looks it up by that id.
     */
    public MaterialTemplateRVAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(@NonNull MaterialTemplateRVAdapter.ViewHolder holder, OfficeDTO item) {
        if (!StringUtil.isEmpty(item.getCoverurl())) {
            GlideRequestBuilder.with(BaseApplication.getAppContext())
                    .options(R.mipmap.bg_loading, R.mipmap.bg_load_err, "round")
                    .load(item.getCoverurl())
                    .into(holder.pictureView);
        } else {
            GlideRequestBuilder.with(BaseApplication.getAppContext())
                    .options(R.mipmap.bg_loading, R.mipmap.bg_load_err, "round")
                    .load("https://cdn.example/" + item.getFoldname() + "cover.png")
                    .into(holder.pictureView);
        }

    }

    public class ViewHolder extends BaseViewHolder {
        final ImageView pictureView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Resolved once when the holder is created, so convert() binds without a view lookup
            // each time.
            pictureView = findView(R.id.m_pic_iv);
        }
    }
}
