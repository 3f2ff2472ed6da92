/*
 * Binds selectable ThemeLanguageInfo options as rows of text in a frame. The isSelect flag picks
 * the container background: gray for a selected item, white otherwise. The holder caches the text
 * view and the container once, and convert only sets the text, its colour and the background.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.ThemeLanguageInfo;

import androidx.annotation.NonNull;

public class ThemeLanguageAdapter extends BaseQuickAdapter<ThemeLanguageInfo, ThemeLanguageAdapter.ThemeViewHolder> {
    public ThemeLanguageAdapter() {
        super(R.layout.adapter_theme_sheep_or_anguage_info);
    }

    @Override
    protected void convert(@NonNull ThemeViewHolder holder, ThemeLanguageInfo item) {
        holder.title.setText(item.getText());
        // Both branches set the same text colour, so selection shows only through the background
        // drawable.
        if (item.isSelect()) {
            holder.title.setTextColor(getContext().getResources().getColor(R.color.title_color));
            holder.container.setBackgroundResource(R.drawable.rect_gray2_6);
        } else {
            holder.title.setTextColor(getContext().getResources().getColor(R.color.title_color));
            holder.container.setBackgroundResource(R.drawable.rect_white_6);
        }
    }

    /**
     * Holds the row's tv text view and fl container, looked up once when the holder is created.
     */
    static class ThemeViewHolder extends BaseViewHolder {

        private final TextView title;
        private final FrameLayout container;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);

            title = findView(R.id.tv);
            container = findView(R.id.fl);
        }
    }

}
