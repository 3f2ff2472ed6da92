/*
 * Shows PPT templates as rounded cover cards with a category badge, a title, a browse count and a
 * page count, and tracks at most one selected card. selectedPosition drives the checked background
 * in convert. setSelectedPosition redraws both the old and the new row. findPositionById and
 * getSelectedItem let callers move between a template id, a position and the selected bean.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.baseutils.glide.GlideRequestBuilder;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.ListPptTemplateItemBean;
import com.velbedor.pptsq.widget.RoundTransform;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import logging.Logger;

public class TemplateAdapter extends BaseQuickAdapter<ListPptTemplateItemBean, BaseViewHolder> {

    /**
     * -1 means no template is selected, and getSelectedItem turns that into null.
     */
    private int selectedPosition = -1;

    public TemplateAdapter() {
        super(R.layout.item_be_common_template);
    }

    public TemplateAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Linear scan that returns the first position whose id equals the given one, or -1 when no
     * item matches.
     */
    public int findPositionById(String id) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getId().equals(id)) return i;
        }
        return -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        // The old position is kept so both cards are redrawn. For example, moving from 2 to 5
        // refreshes rows 2 and 5, and row 2 loses its checked background.
        int previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(previousPosition);
        notifyItemChanged(this.selectedPosition);
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, ListPptTemplateItemBean item) {
        int position = this.getItemPosition(item);
        ImageView coverImageView = holder.getView(R.id.m_cover_iv);
        ImageView labelImageView = holder.getView(R.id.m_label_iv);
        FrameLayout bgFrameLayout = holder.getView(R.id.m_bg_ll);
        TextView titleTextView = holder.getView(R.id.m_title_tv);
        TextView browseNumTV = holder.getView(R.id.m_browse_size_tv);
        TextView pageNumTV = holder.getView(R.id.m_pages_size_tv);
        String imgUrl = item.getCoverLinkAll();
        Logger.log(imgUrl);
        // The same default PPT image is passed for both fallback slots, together with the round
        // option, the value 3 and a RoundTransform.
        GlideRequestBuilder.with(getContext()).transform(R.mipmap.ic_def_ppt, R.mipmap.ic_def_ppt, "round", 3, new RoundTransform(getContext())).load(imgUrl).into(coverImageView);
        // Only the row whose looked-up position equals selectedPosition gets the checked
        // background, and every other row is reset to unchecked.
        if (selectedPosition == position) {
            bgFrameLayout.setBackgroundResource(R.mipmap.bg_item_temp_checked);
        } else {
            bgFrameLayout.setBackgroundResource(R.mipmap.bg_item_temp_unchecked);
        }

        // The badge is made visible again on every bind because a recycled holder may still have
        // it hidden from an earlier item.
        labelImageView.setVisibility(View.VISIBLE);
        // Six fixed label names each select their own badge icon, while a null label or any other
        // name hides the badge.
        if (item.getLabelName() != null && item.getLabelName().equals("节日庆典")) {
            labelImageView.setImageResource(R.mipmap.icon_temp_label_01);
        } else if (item.getLabelName() != null && item.getLabelName().equals("医疗医学")) {
            labelImageView.setImageResource(R.mipmap.icon_temp_label_02);
        } else if (item.getLabelName() != null && item.getLabelName().equals("营销推广")) {
            labelImageView.setImageResource(R.mipmap.icon_temp_label_03);
        } else if (item.getLabelName() != null && item.getLabelName().equals("总结汇报")) {
            labelImageView.setImageResource(R.mipmap.icon_temp_label_04);
        } else if (item.getLabelName() != null && item.getLabelName().equals("商务办公")) {
            labelImageView.setImageResource(R.mipmap.icon_temp_label_05);
        } else if (item.getLabelName() != null && item.getLabelName().equals("培训教学")) {
            labelImageView.setImageResource(R.mipmap.icon_temp_label_06);
        } else {
            labelImageView.setVisibility(View.GONE);
        }

        titleTextView.setText(item.getFileNameNotExt());
        browseNumTV.setText(item.getBrowseNum());
        // The page count is wrapped in fixed text, so a sizey of 12 shows as 共12页.
        pageNumTV.setText("共" + item.getSizey() + "页");
    }

    public ListPptTemplateItemBean getSelectedItem() {
        // The bounds check covers both the -1 no-selection state and a stored position past the
        // end of a shrunken list, and it returns null in either case.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }

}
