/*
 * Lists ModelInfo entries as cards with a circular icon, a name and a description, and highlights
 * one of them as the current choice. The highlighted row is the one whose position in the data
 * list equals selectedIndex. convert compares the two on every bind and swaps both the card
 * background and the check icon, so the highlight follows only the stored index.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.baseutils.glide.GlideRequestBuilder;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.ModelInfo;

import androidx.annotation.NonNull;

public class ModelAdapter extends BaseQuickAdapter<ModelInfo, ModelAdapter.ModelHolder> {

    /**
     * Starts at 0, so the first model shows as chosen until a caller sets another index.
     */
    private int selectedIndex = 0;

    public ModelAdapter() {
        super(R.layout.adapter_model);
    }

    /**
     * Only stores the index and redraws nothing, so the caller must notify the adapter before the
     * highlight moves on screen.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void convert(@NonNull ModelHolder holder, ModelInfo item) {
        // The position comes from looking the item up in the adapter's data rather than from the
        // holder.
        int position = this.getItemPosition(item);
        if (selectedIndex == position) {
            holder.layout.setBackgroundResource(R.drawable.rect_theme_gray_12);
            holder.choice.setImageResource(R.mipmap.icon_choice_blue);
        } else {
            holder.layout.setBackgroundResource(R.drawable.rect_gray_12);
            holder.choice.setImageResource(R.mipmap.icon_unchoice);
        }

        GlideRequestBuilder.with(BaseApplication.getAppContext()).shape("circle").load(item.icon).into(holder.picture);

        holder.modelName.setText(item.name);

        holder.description.setText(item.desc);
    }

    /**
     * Looks up its child views once per holder, so convert only has to set their content.
     */
    static class ModelHolder extends BaseViewHolder {

        ConstraintLayout layout;
        ImageView picture;
        TextView modelName;
        TextView description;
        ImageView choice;

        public ModelHolder(@NonNull View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            picture = view.findViewById(R.id.m_pic_iv);
            modelName = view.findViewById(R.id.m_model_tv);
            description = view.findViewById(R.id.m_decs_tv);
            choice = view.findViewById(R.id.m_choice_iv);
        }
    }
}
