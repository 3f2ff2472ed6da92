/*
 * Binds work items to rows showing the name, the time and a cover loaded through
 * GlideRequestBuilder with placeholder and error images. The status picks the overlay. Status 0
 * shows the in-progress text, status 2 replaces the cover with the error image and shows the
 * failure tag, and any other status hides both. The more icon is registered for child clicks, so
 * the owner of this adapter handles taps on it.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.baseutils.glide.GlideRequestBuilder;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.WorkItemBean;

import androidx.annotation.NonNull;

public class WorkAdapter extends BaseQuickAdapter<WorkItemBean, WorkAdapter.WorkViewHolder> {

    public WorkAdapter() {
        super(R.layout.item_my_work);
        // Lets the owner's child-click listener receive taps on the more icon.
        addChildClickViewIds(R.id.more_iv);
    }

    @Override
    protected void convert(@NonNull WorkViewHolder holder, WorkItemBean item) {
        holder.titleView.setText(item.getPptName());
        holder.timeView.setText(item.getTime());

        //封面
        GlideRequestBuilder.with(getContext())
                .options(R.mipmap.ic_def_ppt, R.mipmap.ic_load_error, "round", 7)
                .load(item.getCoverLinkAll())
                .into(holder.headImage);

        // Each branch sets the visibility of both overlay views, so a recycled row never keeps an
        // overlay from its previous item.
        if (item.getStatus() == 0) {
            //正在制作中
            holder.headStateView.setText("制作中...");
            holder.headStateView.setVisibility(View.VISIBLE);
            holder.failTagView.setVisibility(View.GONE);
        } else if (item.getStatus() == 2) {
            //制作异常
            GlideRequestBuilder.with(getContext())
                    .options(R.mipmap.ic_def_ppt, R.mipmap.ic_load_error, "round", 7)
                    .load(R.mipmap.ic_load_error)
                    .into(holder.headImage);
            holder.headStateView.setVisibility(View.GONE);
            holder.failTagView.setVisibility(View.VISIBLE);
        } else {
            holder.headStateView.setVisibility(View.GONE);
            holder.failTagView.setVisibility(View.GONE);
        }
    }


    /**
     * Views are found once, when the holder is created, and are reused on every bind.
     */
    static class WorkViewHolder extends BaseViewHolder {
        private final ImageView failTagView;
        private final TextView titleView;
        private final TextView timeView;
        private final ImageView headImage;
        private final TextView headStateView;

        public WorkViewHolder(@NonNull View itemView) {
            super(itemView);
            failTagView = findView(R.id.work_fail_tag);
            titleView = findView(R.id.title_tv);
            timeView = findView(R.id.time_tv);
            headImage = findView(R.id.head_iv);
            headStateView = findView(R.id.head_state_tv);
        }
    }
}
