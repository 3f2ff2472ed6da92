/*
 * Edits the section list of one outline chapter in place. addItem and removeItem change the shared
 * list and tell the RecyclerView which row changed and which rows after it shifted. Each then
 * reports the edit to the edit listener, if one is set.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velbedor.pptsq.network.bean.PptOutlineItemBean;

import java.util.List;

/**
 * The sections (level 3) of one chapter row of OutlineAdapter: each row shows the section's title and its page
 * headings, both editable as in PptOutlineAdapter; the row's edit icon (iv_edit_3) opens the chapter's item menu.
 */
public class OutlineChildAdapter extends PptOutlineAdapter {

    public OutlineChildAdapter(OutlineListeners.OnEditListener l) {
        super(l);
    }

    /** Shows the chapter's own children list, so edits land in the outline itself. */
    public void setItems(List<PptOutlineItemBean> items) {
        setData(items);
    }

    public void setEditListener(OutlineListeners.OnEditListener l) {
        setOnEditListener(l);
    }

    public void setOnChildClickListener(OnItemChildClickListener l) {
        setOnItemChildClickListener(l);
    }

    public void addItem(int position, PptOutlineItemBean item) {
        getData().add(position, item);
        notifyItemInserted(position);
        // Rows after the insert point change index, so they are rebound too; inserting at 2 into 5
        // items rebinds positions 2 to 5.
        notifyItemRangeChanged(position, getData().size() - position);
        if (getOnEditListener() != null) {
            getOnEditListener().onEditChanged(true);
        }
    }

    public void removeItem(int position) {
        getData().remove(position);
        notifyItemRemoved(position);
        // Removing position 2 of 5 leaves 4 items and rebinds positions 2 and 3, whose indices
        // dropped by one.
        notifyItemRangeChanged(position, getData().size() - position);
        if (getOnEditListener() != null) {
            getOnEditListener().onEditChanged(true);
        }
    }
}
