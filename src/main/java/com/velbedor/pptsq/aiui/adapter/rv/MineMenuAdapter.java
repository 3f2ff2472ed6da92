/*
 * Binds TextBean menu rows, each showing a title, an icon set as the view background and an
 * optional secondary text that is hidden when empty. The holder looks up its three views once when
 * it is created, and convert fills them on every bind.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.TextBean;
import com.velbedor.pptsq.utils.StringUtil;

import me.jessyan.autosize.AutoSize;

import androidx.annotation.NonNull;

public class MineMenuAdapter extends BaseQuickAdapter<TextBean, MineMenuAdapter.MenuViewHolder> {
    public MineMenuAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The default layout also registers the tv title view for child clicks, so taps on it reach
     * the adapter's child-click listener; the layout-id constructor registers nothing.
     */
    public MineMenuAdapter() {
        super(R.layout.item_mine_menu);
        addChildClickViewIds(R.id.tv);
    }

    @Override
    protected void convert(@NonNull MineMenuAdapter.MenuViewHolder holder, TextBean item) {
        Context context = getContext();
        // AutoSize's global density adaptation is applied again before the views are filled. This
        // happens only when the adapter's context is an Activity, because the call takes one.
        if (context instanceof Activity) {
            AutoSize.autoConvertDensityOfGlobal((Activity) context);
        }
        holder.title.setText(item.title);
        holder.icon.setBackgroundResource(item.imgId);
        // GONE rather than INVISIBLE, so rows without sub-text give up that space.
        if (!StringUtil.isEmpty(item.text)) {
            holder.subText.setVisibility(View.VISIBLE);
            holder.subText.setText(item.text);
        } else {
            holder.subText.setVisibility(View.GONE);
        }
    }

    static class MenuViewHolder extends BaseViewHolder {
        private final TextView title;
        private final TextView subText;
        private final ImageView icon;

        public MenuViewHolder(@NonNull View view) {
            super(view);
            title = findView(R.id.tv);
            subText = findView(R.id.num_tv);
            icon = findView(R.id.iv);
        }
    }
}
