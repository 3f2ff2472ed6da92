/*
 * Declares the callback that the outline adapters use to report that an item was edited.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

/** The outline adapters' callbacks. */
public class OutlineListeners {

    /** An outline item was edited (true) through one of the outline adapters. */
    public interface OnEditListener {
        void onEditChanged(boolean isEdit);
    }
}
