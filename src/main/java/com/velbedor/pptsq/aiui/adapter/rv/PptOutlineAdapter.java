/*
 * Shows a PPT outline as one row per chapter item, with the item's children joined line by line
 * under its title. Tapping the title or the children text opens a dialog that rewrites the item's
 * title or its first child's title. On confirm, the edited item is put back through setData so
 * that row redraws, and the OnEditListener is told. Each dialog's lambdas capture the builder that
 * made it, so confirm and clear read the same input field. The static showEditHint flag decides
 * for every instance whether childless items show an empty tappable hint line.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.baseutils.utils.ToastUtils;
import com.velbedor.baseutils.widget.ClearEditText;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.adapter.rv.OutlineListeners.OnEditListener;
import com.velbedor.pptsq.aiui.dialog.CommonDialog;
import com.velbedor.pptsq.network.bean.PptOutlineItemBean;
import com.velbedor.pptsq.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public class PptOutlineAdapter extends BaseQuickAdapter<PptOutlineItemBean, PptOutlineAdapter.OutlineViewHolder> {
    /**
     * Static, so one setting applies to every instance. It is read only in convert, so rows
     * already shown change only after they are rebound.
     */
    public static boolean showEditHint = false;
    private OnEditListener editListener;

    /**
     * Set to true after any confirmed title or child edit, and not reset in this class.
     */
    private boolean edited = false;

    public PptOutlineAdapter(OnEditListener l) {
        super(R.layout.item_ppt_outline_sub_chapter);
        // Registers the edit icon for the library's child-click dispatch.
        addChildClickViewIds(R.id.iv_edit_3);
        this.editListener = l;
    }

    public void setOnEditListener(OnEditListener editListener) {
        this.editListener = editListener;
    }


    private void showTitleDialog(final int position) {
        CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder<>(getContext());
        commonDialogBuilder.setLayout(R.layout.dialog_retitle)
                .setGravity(Gravity.CENTER)
                .setAnimStyle(R.style.ScaleAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.cancel_tv, (dialog, v) -> dismissRetitleDialog(dialog, v))
                .setOnClickListener(R.id.submit_tv, (dialog, v) -> confirmEdit(commonDialogBuilder, position, dialog, v));
        ClearEditText et = (ClearEditText) commonDialogBuilder.findViewById(R.id.input_cet);
        // Pre-fills the field with the current title of the item at this position.
        et.setText(getData().get(position).getTitle());
        commonDialogBuilder.show();

    }

    /**
     * Runs on the submit tap. Empty input shows a toast and leaves the dialog open. Otherwise the
     * title is written into the existing item, setData puts that same object back at position so
     * the row redraws, and the listener gets onEditChanged(true) before the dialog is dismissed.
     */
    private void confirmEdit(CommonDialog.CommonDialogBuilder builder, final int position, CommonDialog dialog, View v) {
        EditText et = (ClearEditText) builder.findViewById(R.id.input_cet);
        String title = et.getText().toString();
        if (StringUtil.isEmpty(title)) {
            ToastUtils.show(getContext(), "请输入内容");
            return;
        }
        getItem(position).setTitle(title);
        setData(position, getItem(position));
        edited = true;
        if (editListener != null) {
            editListener.onEditChanged(true);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Edits only the first child's title; an item without children starts empty and gets its first
     * child on confirm.
     */
    private void showChildTitleDialog(final int position) {
        CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder<>(getContext());
        commonDialogBuilder.setLayout(R.layout.dialog_retitle2)
                .setGravity(Gravity.CENTER)
                .setAnimStyle(R.style.ScaleAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.cancel_tv, (dialog, v) -> dismissSubDialog(dialog, v)).setOnClickListener(R.id.m_clear_iv, (dialog, v) -> clearInput(commonDialogBuilder, dialog, v)).setOnClickListener(R.id.submit_tv, (dialog, v) -> confirmChildEdit(commonDialogBuilder, position, dialog, v));
        EditText et = (EditText) commonDialogBuilder.findViewById(R.id.input_cet);
        List<PptOutlineItemBean> children = getData().get(position).getChildren();
        // A null or empty children list starts with an empty field.
        et.setText(children == null || children.isEmpty() ? "" : children.get(0).getTitle());
        commonDialogBuilder.show();
    }

    /**
     * Empties the input field and does nothing when it is already empty.
     */
    private static void clearInput(CommonDialog.CommonDialogBuilder builder, CommonDialog dialog, View v) {
        EditText et = (EditText) builder.findViewById(R.id.input_cet);
        String content = et.getText().toString();
        if (StringUtil.isEmpty(content)) {
            return;
        }
        et.setText("");
    }

    private static void dismissSubDialog(CommonDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void confirmChildEdit(CommonDialog.CommonDialogBuilder builder, final int position, CommonDialog dialog, View v) {
        EditText et = (EditText) builder.findViewById(R.id.input_cet);
        String title = et.getText().toString();
        if (StringUtil.isEmpty(title)) {
            ToastUtils.show(getContext(), "请输入内容");
            return;
        }
        // With no children, creates a list holding one new item one level deeper than the parent,
        // so index 0 exists to take the title; for example, a level 2 parent gets a level 3 child.
        if (getItem(position).getChildren() == null || getItem(position).getChildren().isEmpty()) {
            getItem(position).setChildren(new ArrayList<>());
            getItem(position).getChildren().add(new PptOutlineItemBean());
            getItem(position).getChildren().get(0).setLevel(getItem(position).getLevel() + 1);
        }
        // Only the first child is retitled; later children keep their titles.
        getItem(position).getChildren().get(0).setTitle(title);
        setData(position, getItem(position));
        edited = true;
        if (editListener != null) {
            editListener.onEditChanged(true);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static void dismissRetitleDialog(CommonDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void convert(@NonNull PptOutlineAdapter.OutlineViewHolder holder, PptOutlineItemBean item) {
        // The click listeners below capture this index, and both dialogs look the item up by it
        // when opened and confirmed.
        int position = getItemPosition(item);
        holder.title.setText(item.getTitle());
        holder.icon.setImageResource(R.mipmap.icon_point_outline_3);
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            holder.content.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            // Titles are joined with newlines and no leading one: children A and B give "A\nB".
            for (int i = 0; i < item.getChildren().size(); i++) {
                if (i == 0) {
                    sb.append(item.getChildren().get(i).getTitle());
                } else {
                    sb.append("\n" + item.getChildren().get(i).getTitle());
                }
            }
            holder.content.setText(sb.toString());
        } else {
            // With showEditHint set, a childless item keeps an empty visible line with a hint,
            // which can be tapped to add the first child; otherwise the content view is hidden.
            if (showEditHint) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText("");
                holder.content.setHint("点击输入内容");
            } else {
                holder.content.setVisibility(View.GONE);
            }
        }
        // Listeners are set again on every bind because holders are reused for other items.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChildTitleDialog(position);
            }
        });

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleDialog(position);
            }
        });
    }

    public OnEditListener getOnEditListener() {
        return editListener;
    }

    /**
     * Finds the title, point icon and content views once per holder.
     */
    static class OutlineViewHolder extends BaseViewHolder {
        public final TextView title;
        public final ImageView icon;
        public final TextView content;

        public OutlineViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            icon = itemView.findViewById(R.id.iv_point);
            content = itemView.findViewById(R.id.tv_content);
        }
    }
}
