/*
 * Shows TextBean items as image-only rows, reading just each bean's image resource id.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.TextBean;

import androidx.annotation.NonNull;

public class SpecialAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {
    public SpecialAdapter() {
        super(R.layout.item_special);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        ImageView iv = holder.getView(R.id.m_iv);
        // The image is set on every bind, so a recycled row never keeps a previous item's picture.
        iv.setImageResource(item.imgId);
    }
}
