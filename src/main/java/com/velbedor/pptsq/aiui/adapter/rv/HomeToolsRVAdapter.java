/*
 * Binds TextBean items into the item_home_tools row layout. convert() shows the item's image
 * resource id in the row's image view and its title in the text view.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.TextBean;

import androidx.annotation.NonNull;

public class HomeToolsRVAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {


    public HomeToolsRVAdapter() {
        super(R.layout.item_home_tools);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        ImageView imageView = holder.getView(R.id.iv);
        TextView textView = holder.getView(R.id.tv);
        // imgId is passed to setImageResource, so it must be a drawable resource id, not a URL.
        imageView.setImageResource(item.imgId);
        textView.setText(item.title);
    }
}
