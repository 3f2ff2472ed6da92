/*
 * Binds outline items to rows that each show a numbered head badge, a level label, a title and an
 * optional nested list backed by an OutlineChildAdapter. Tapping a title opens a rename dialog
 * that writes the new text into the item at that row's position. Clicking a child row opens one
 * shared bottom menu, which can add a sibling after the child, add a sub-item under it or delete
 * it. Each change that succeeds sets the edited flag. Child adapters can also set or clear that
 * flag through editListener, and callers read it with getEdited and reset it with setEdited.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.baseutils.utils.ToastUtils;
import com.velbedor.baseutils.widget.ClearEditText;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.dialog.CommonDialog;
import com.velbedor.pptsq.network.bean.PptOutlineItemBean;
import com.velbedor.pptsq.utils.StringUtil;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import logging.Logger;

public class OutlineAdapter extends BaseQuickAdapter<PptOutlineItemBean, OutlineAdapter.OutlineViewHolder> {

    /**
     * Set true by rename, add and delete. Child lists can also set it either way through
     * editListener.
     */
    private boolean edited = false;
    /**
     * Built on the first child click and then reused. Its button listeners are bound again on
     * every showItemMenu call.
     */
    private CommonDialog.CommonDialogBuilder<CommonDialog.CommonDialogBuilder<?>> editDialog;

    public OutlineAdapter() {
        super(R.layout.item_ppt_outline);
        // Taps on the edit icon reach whatever child-click listener the owner of this adapter
        // registers; this class does not handle them itself.
        addChildClickViewIds(R.id.iv_edit);
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public boolean getEdited() {
        return edited;
    }

    /**
     * Passed to every child adapter, so edits inside a child list update this adapter's flag; a
     * false value clears it.
     */
    OutlineListeners.OnEditListener editListener = new OutlineListeners.OnEditListener() {
        @Override
        public void onEditChanged(boolean isEdit) {
            edited = isEdit;
        }
    };

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(@NonNull OutlineAdapter.OutlineViewHolder holder, PptOutlineItemBean item) {
        // The position is looked up from the item itself, and position 0 is treated as the cover
        // row in the steps below.
        int itemPosition = getItemPosition(item);
        if (itemPosition == 0) {
            holder.childRecycler.setVisibility(View.GONE);
        } else {
            holder.childRecycler.setVisibility(View.VISIBLE);
        }

        if (!StringUtil.isEmpty(item.getTitle()))
            holder.titleView.setText(item.getTitle());
        else
            holder.titleView.setText("");

        Logger.i("itemPosition" + itemPosition);
        // Overrides the visibility set above: any item with a non-null child list shows it, even
        // at position 0, and a null list hides it.
        if (item.getChildren() != null) {
            // A new child adapter is made on every bind, so a recycled holder keeps no child
            // adapter from its previous item.
            OutlineChildAdapter childAdapter = new OutlineChildAdapter(editListener);
            childAdapter.setItems(item.getChildren());
            holder.childRecycler.setAdapter(childAdapter);
            holder.childRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            childAdapter.setEditListener(editListener);
            holder.childRecycler.setVisibility(View.VISIBLE);
            // Sends the clicked child's position and this row's child adapter to the menu, so menu
            // actions change this row's children.
            childAdapter.setOnChildClickListener((adapter, view, position) -> onChildClick(childAdapter, adapter, view, position));
        } else {
            holder.childRecycler.setVisibility(View.GONE);
        }

        if (itemPosition == 0) {
            holder.headView.setBackgroundResource(R.mipmap.bg_level_1);
            holder.headView.setText("");
        } else {
            // The badge is the 1-based number zero-padded to two digits: position 1 gives "02",
            // position 8 gives "09", and position 9 gives "10" without padding.
            int number = (itemPosition + 1);
            holder.headView.setBackgroundResource(R.mipmap.bg_level_other);
            if (number > 9) {
                holder.headView.setText(number + "");
            } else {
                holder.headView.setText("0" + number);
            }
        }

        // Level 1 is labelled as the cover and cannot be edited; every other level is labelled as
        // a chapter and shows the edit icon.
        if (item.getLevel() == 1) {
            holder.levelView.setText("封面");
            holder.editIcon.setVisibility(View.GONE);
        } else {
            holder.levelView.setText("章节");
            holder.editIcon.setVisibility(View.VISIBLE);
        }

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position computed at this bind, not one looked up at click time.
                showRenameDialog(itemPosition);
            }
        });
    }

    private void onChildClick(OutlineChildAdapter childAdapter, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        showItemMenu(position, childAdapter);
    }

    private void showItemMenu(int position, OutlineChildAdapter childAdapter) {
        if (editDialog != null) {
            editDialog.show();
        } else {
            (editDialog = new CommonDialog.CommonDialogBuilder<>(getContext()))
                    .setLayout(R.layout.dialog_outline_edit)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.BottomAnimStyle)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
        }

        // The listeners are bound again on each call, so they use this click's position and child
        // adapter instead of those captured on the first click.
        editDialog.setOnClickListener(R.id.tv_add, (dialog, view) -> addSiblingItem(position, childAdapter, dialog, view));
        editDialog.setOnClickListener(R.id.tv_add_item, (dialog, view) -> addChildItem(position, childAdapter, dialog, view));
        editDialog.setOnClickListener(R.id.tv_delete, (dialog, view) -> deleteItem(position, childAdapter, dialog, view));
        editDialog.setOnClickListener(R.id.iv_close, (dialog, view) -> closeDialog(dialog, view));
        editDialog.show();
    }

    //在当前条目之后添加同级条目
    private void addSiblingItem(int position, OutlineChildAdapter childAdapter, CommonDialog dialog, View view) {
        Logger.i("position1===  " + position);
        PptOutlineItemBean itemBean = new PptOutlineItemBean();
        itemBean.setChildren(null);
        itemBean.setLevel(3);
        // The new level-3 item has no children and goes right after the clicked one; clicking
        // position 2 inserts it at position 3.
        childAdapter.addItem(position + 1, itemBean);
        for (int i = 0; i < childAdapter.getData().size(); i++) {
            Logger.i("tv_add" + childAdapter.getData().get(i));
        }
        // The flag is set only after the insert, so a failed insert leaves it unchanged.
        edited = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void addChildItem(int position, OutlineChildAdapter childAdapter, CommonDialog dialog, View view) {
        Logger.i("position2===  " + position);
        // Adds a sub-item under the clicked child, not a new row in the child list itself.
        PptOutlineItemBean itemBean = childAdapter.getItem(position);
        // An empty list is created first so that the size check and the insert below can run on a
        // child that had none.
        if (itemBean.getChildren() == null) {
            itemBean.setChildren(new ArrayList<>());
        }
        // Caps sub-items at 4. On the fifth attempt a toast is shown, nothing is added and the
        // dialog stays open.
        if (itemBean.getChildren().size() >= 4) {
            ToastUtils.show(getContext(), "最多添加 4 个页面小标题");
            return;
        }

        PptOutlineItemBean child = new PptOutlineItemBean();
        child.setChildren(null);
        child.setLevel(4);
        // The new level-4 sub-item goes to the front of the list, and setData then redraws that
        // child row with the changed item.
        itemBean.getChildren().add(0, child);
        childAdapter.setData(position, itemBean);
        edited = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void deleteItem(int position, OutlineChildAdapter childAdapter, CommonDialog dialog, View view) {
        Logger.i("position3===  " + position);
        PptOutlineItemBean itemBean = childAdapter.getItem(position);
        // A child with no sub-item list is removed at once.
        if (itemBean.getChildren() == null) {
            childAdapter.removeItem(position);
            edited = true;
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }

        // Counts only sub-items with a non-empty title. Untitled ones do not block deletion: two
        // sub-items with empty titles give cnt 0, and the child is removed together with them.
        int cnt = 0;
        for (PptOutlineItemBean item : itemBean.getChildren()) {
            if (StringUtil.isNotEmpty(item.getTitle())) {
                cnt++;
            }
        }

        // When deletion is blocked, a toast is shown and the dialog stays open.
        if (cnt > 0) {
            ToastUtils.show(getContext(), "当前内容存在下属节点，无法删除");
            return;
        }

        childAdapter.removeItem(position);
        edited = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static void cancelDialog(CommonDialog dialog, View view) {
        // 取消按钮要做的东西 取消dialog
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static void closeDialog(CommonDialog dialog, View view) {
        // 关闭按钮要做的事情 取消dialog
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showRenameDialog(int position) {
        // A new builder is made for each rename, unlike the reused edit menu.
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(getContext());
        builder.setLayout(R.layout.dialog_retitle)
                .setGravity(Gravity.CENTER)
                .setAnimStyle(R.style.ScaleAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.cancel_tv, (dialog, view) -> cancelDialog(dialog, view))
                .setOnClickListener(R.id.submit_tv, (dialog, view) -> renameItem(builder, position, dialog, view));
        // Fills the input with the row's current title before showing the dialog.
        ClearEditText editText = (ClearEditText) builder.findViewById(R.id.input_cet);
        PptOutlineItemBean itemBean = getData().get(position);
        editText.setText(itemBean.getTitle());
        builder.show();
    }

    private void renameItem(CommonDialog.CommonDialogBuilder builder, int position, CommonDialog dialog, View view) {
        ClearEditText editText = (ClearEditText) builder.findViewById(R.id.input_cet);
        // The text is read from the same builder at submit time, so any edits the user made are
        // picked up.
        String content = editText.getText().toString();
        // Empty input shows a toast and keeps the dialog open so the user can try again.
        if (StringUtil.isEmpty(content)) {
            ToastUtils.show(getContext(), "请输入内容");
            return;
        }

        PptOutlineItemBean itemBean = getItem(position);
        itemBean.setTitle(content);
        // Puts the same changed item back at its position, so the row is bound again with the new
        // title.
        setData(position, getItem(position));
        edited = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Looks up each view once, when the holder is created, so binding does no view lookups.
     */
    static class OutlineViewHolder extends BaseViewHolder {
        public final TextView titleView;
        public final EditText tipView;
        public final ImageView editIcon;
        public final RecyclerView childRecycler;
        public final TextView headView;
        public final TextView levelView;

        public OutlineViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            levelView = itemView.findViewById(R.id.tv_level);
            headView = itemView.findViewById(R.id.tv_head);
            tipView = itemView.findViewById(R.id.tv_tip);
            editIcon = itemView.findViewById(R.id.iv_edit);
            childRecycler = itemView.findViewById(R.id.recycler_view);
        }
    }

}
