/*
 * Binds a list of TextBean to grid cards. Each holder fills its image, title and description from
 * the bean at its position. setData swaps the whole list and redraws every card.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.TextBean;

import java.util.ArrayList;
import java.util.List;

/** The cards of the PPT creation grids: a TextBean's image, title and description. */
public class TextBeanAdapter extends BaseRecyclerAdapter<TextBeanAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<TextBean> data = new ArrayList<>();

    public TextBeanAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the given list itself, not a copy. Later changes to that list show only after another
     * setData or notify call.
     */
    public void setData(List<TextBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public TextBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseRecyclerAdapter<ViewHolder>.ItemViewHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView desc;

        /**
         * The three views are looked up once here and reused on every bind of this holder.
         */
        ViewHolder() {
            super(R.layout.item_courseware_paper_ppt);
            image = findViewById(R.id.m_iv);
            title = findViewById(R.id.m_title_tv);
            desc = findViewById(R.id.m_desc_tv);
        }

        @Override
        public void onBindView(int position) {
            // imgId goes straight to setImageResource, so it must be a drawable resource id that
            // exists.
            TextBean bean = getItem(position);
            image.setImageResource(bean.imgId);
            title.setText(bean.title);
            desc.setText(bean.text);
        }
    }
}
