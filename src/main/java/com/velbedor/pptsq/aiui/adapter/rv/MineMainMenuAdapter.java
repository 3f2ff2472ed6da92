/*
 * Binds each TextBean to a menu row, setting the icon from its image resource id and filling the
 * title and description text.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.TextBean;

import androidx.annotation.NonNull;

public class MineMainMenuAdapter extends BaseQuickAdapter<TextBean, MineMainMenuAdapter.MineMenuViewHolder> {

    public MineMainMenuAdapter() {
        super(R.layout.item_mine_main_menu);
    }

    @Override
    protected void convert(@NonNull MineMainMenuAdapter.MineMenuViewHolder holder, TextBean textBean) {
        // Views are fetched by id through the holder on every bind rather than kept in fields.
        ImageView iv = holder.getView(R.id.m_iv);
        TextView title = holder.getView(R.id.m_title_tv);
        TextView desc = holder.getView(R.id.m_desc_tv);

        iv.setImageResource(textBean.imgId);
        title.setText(textBean.title);
        desc.setText(textBean.text);
    }

    /**
     * The holder adds nothing to BaseViewHolder and only serves as the adapter's holder type.
     */
    static class MineMenuViewHolder extends BaseViewHolder {

        public MineMenuViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
