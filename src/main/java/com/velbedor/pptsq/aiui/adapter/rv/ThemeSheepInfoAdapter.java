/*
 * Binds ThemeSheepInfo items to rows showing their text, marking selected entries with a gray
 * rounded background and others with a white one. Selection is read from each item at bind time,
 * so the adapter keeps no selection state of its own.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.ThemeSheepInfo;

import androidx.annotation.NonNull;

public class ThemeSheepInfoAdapter extends BaseQuickAdapter<ThemeSheepInfo, ThemeSheepInfoAdapter.ThemeSheepViewHolder> {

    public ThemeSheepInfoAdapter() {
        super(R.layout.adapter_theme_sheep_or_anguage_info);
    }

    @Override
    protected void convert(@NonNull ThemeSheepViewHolder holder, ThemeSheepInfo themeSheepInfo) {
        // Text is set before the selection branch, and both branches restyle the same views, so a
        // recycled row never carries a previous item's look.
        holder.textView.setText(themeSheepInfo.getText());

        if (themeSheepInfo.isSelect()) {
            holder.textView.setTextColor(this.getContext().getResources().getColor(R.color.title_color));
            holder.frameLayout.setBackgroundResource(R.drawable.rect_gray2_6);
        } else {
            holder.textView.setTextColor(this.getContext().getResources().getColor(R.color.title_color));
            holder.frameLayout.setBackgroundResource(R.drawable.rect_white_6);
        }
    }


    static class ThemeSheepViewHolder extends BaseViewHolder {
        private final TextView textView;
        private final FrameLayout frameLayout;

        public ThemeSheepViewHolder(@NonNull View view) {
            super(view);
            // Looked up once at construction and kept in final fields, so each bind only sets
            // text, color and background.
            this.textView = this.findView(R.id.tv);
            this.frameLayout = this.findView(R.id.fl);
        }
    }
}
