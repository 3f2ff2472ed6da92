/*
 * Shows tool categories as rows with a title and an icon, and marks one row as selected through
 * each TextBean's own selected flag. Because the selection state lives in the beans, onBindView
 * only reflects it, and selectItem is the method that moves it. Beans passed to setItems keep
 * whatever flags they already carry.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.TextBean;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ToolsSortAdapter extends GenericRecyclerAdapter<TextBean> {

    /**
     * Row layout used by every holder; it cannot be changed after construction.
     */
    private int layoutRes;

    public ToolsSortAdapter(@NonNull Context context) {
        super(context);
        this.layoutRes = R.layout.item_tools_sort;
    }

    public ToolsSortAdapter(@NonNull Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter<?>.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToolsViewHolder();
    }

    private final class ToolsViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.ItemViewHolder>.ItemViewHolder {

        private final TextView title;
        private final ImageView hotIcon;
        private final LinearLayout itemLayout;

        private ToolsViewHolder() {
            super(layoutRes);
            title = findViewById(R.id.title_tv);
            hotIcon = findViewById(R.id.hot_iv);
            itemLayout = findViewById(R.id.item_ll);
        }

        @Override
        public void onBindView(int position) {
            TextBean textBean = getItem(position);
            title.setText(textBean.title);
            hotIcon.setImageResource(textBean.imgId);
            // The bean's flag sets the row layout's selected state, so a recycled row always shows
            // the state of its current bean.
            itemLayout.setSelected(textBean.selected);
        }
    }

    @Override
    public void setItems(@Nullable List<TextBean> data) {
        // Delegates unchanged, so no selection is applied or cleared when new data arrives.
        super.setItems(data);
    }

    // Marks only the item at selectedIndex as selected and refreshes the items whose state changed.
    public void selectItem(int selectedIndex){
        // Only rows whose flag actually flips are notified. With row 1 selected, selectItem(3)
        // clears row 1 and sets row 3, and refreshes just those two. An index outside the list,
        // such as -1, clears every row.
        for (int i = 0; i < getItemCount(); i++) {
            TextBean textBean = getItems().get(i);
            if (textBean.selected != (selectedIndex == i)) {
                textBean.selected = selectedIndex == i;
                notifyItemChanged(i);
            }
        }
    }
}
