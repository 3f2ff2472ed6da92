/*
 * Shows the sub-chapter rows of a presentation outline, each with the item's title and, under it,
 * its children's titles one per line. Tapping either text opens a retitle dialog whose submit
 * button runs submitTitle. submitTitle writes the cleaned text into the item or its first child,
 * redraws the row, marks the adapter edited and tells the OnEditListener. The clear and cancel
 * buttons only empty the input or close the dialog. The static showPlaceholder flag is shared by
 * every instance.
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
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.dialog.CommonDialog;
import com.velbedor.pptsq.network.bean.PptOutlineItemBean;
import com.velbedor.pptsq.utils.StringUtil;

import java.util.ArrayList;

import androidx.annotation.NonNull;

public class PptOutlineSubChapterAdapter extends BaseQuickAdapter<PptOutlineItemBean, PptOutlineSubChapterAdapter.OutlineViewHolder> {

    public static boolean showPlaceholder = false;
    private boolean edited = false;

    private OutlineListeners.OnEditListener onEditListener;

    public PptOutlineSubChapterAdapter(OutlineListeners.OnEditListener onEditListener) {
        super(R.layout.item_ppt_outline_sub_chapter);
        this.onEditListener = onEditListener;
        // Taps on the edit icon are reported through BaseQuickAdapter's child click callback, not
        // handled in this class.
        addChildClickViewIds(R.id.iv_edit);
    }

    /**
     * 展示重新标题弹框
     *
     * @param position item position
     */
    private void showRetitleDialog(final int position,final  int level) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<>(getContext());
        int layoutId = R.layout.dialog_retitle2;
        // Only level 4 uses the single-title layout and edits the item's own title; every other
        // level uses the alternate layout and edits the first child.
        if(level==4){//四级标题
            layoutId = R.layout.dialog_retitle;
        }
        builder
                .setLayout(layoutId)
                .setGravity(Gravity.CENTER)
                .setStyle(R.style.DialogStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.cancel_tv, PptOutlineSubChapterAdapter::dismissDialog)
                .setOnClickListener(R.id.m_clear_iv, (d, v) -> clearInput(builder, d, v))
                .setOnClickListener(R.id.submit_tv, (d, v) -> submitTitle(builder, level,position, d, v));
        //设置输入框
        EditText input = (EditText) builder.findViewById(R.id.input_cet);
        if(level==4){//四级标题
            input.setText(getData().get(position).getTitle());
        }else{
            // With no children the box starts empty, and submitTitle creates the first child on
            // submit.
            if(getData().get(position).getChildren()==null||getData().get(position).getChildren().size()==0){
                input.setText("");
            }else{
                input.setText(getData().get(position).getChildren().get(0).getTitle());
            }
        }
        builder.show();
    }

    /**
     * 清空输入
     *
     * @param builder Dialog Builder
     * @param dialog  Dialog
     * @param v       View
     */
    private static void clearInput(CommonDialog.CommonDialogBuilder builder, CommonDialog dialog, View v) {
        EditText input = (EditText) builder.findViewById(R.id.input_cet);
        if (StringUtil.isEmpty(input.getText().toString())) {
            return;
        }
        input.setText("");
    }

    /**
     * 提交标题
     *
     * @param builder  Dialog Builder
     * @param position item position
     * @param dialog   Dialog
     * @param v        View
     */
    private void submitTitle(CommonDialog.CommonDialogBuilder builder,int level, int position, CommonDialog dialog, View v) {
        //处理标题内容
        EditText input = (EditText) builder.findViewById(R.id.input_cet);
        // After trimming, leading hash marks, hyphens and whitespace are stripped, so "## - Intro"
        // becomes "Intro"; input made only of these symbols ends up empty.
        String title = input.getText().toString().trim().replaceAll("^[#\\-\\s]+", "");
        // An empty title shows a toast and returns before dismissing, so the dialog stays open for
        // another try.
        if (StringUtil.isEmpty(title)) {
            ToastUtils.show(getContext(), "请输入内容");
            return;
        }
        if(level==4){//四级标题
            getItem(position).setTitle(title);
        }else{
            if(getItem(position).getChildren()==null||getItem(position).getChildren().size()==0){
                // A missing or empty child list is replaced by a new list holding one level 5
                // entry that carries the title.
                getItem(position).setChildren(new ArrayList<>());
                getItem(position).getChildren().add(0,new PptOutlineItemBean());
                getItem(position).getChildren().get(0).setLevel(5);
                getItem(position).getChildren().get(0).setTitle(title);
            }else{
                getItem(position).getChildren().get(0).setTitle(title);
            }
        }
        // Setting the same object again at its position makes the adapter redraw that row with the
        // new text.
        setData(position, getItem(position));
        //事件处理
        edited = true;
        // The listener hears of every accepted submit, even when the text did not change.
        if (null != onEditListener) {
            onEditListener.onEditChanged(true);
        }
        //关闭弹框
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * 取消弹框
     *
     * @param dialog Dialog
     * @param v      View
     */
    private static void dismissDialog(CommonDialog dialog, View v) {
        //关闭弹框
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public OutlineListeners.OnEditListener getOnEditListener() {
        return onEditListener;
    }

    public void setOnEditListener(OutlineListeners.OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    @Override
    protected void convert(@NonNull OutlineViewHolder holder, PptOutlineItemBean item) {
        // The position is looked up from the item at bind time and captured by both click handlers
        // below.
        final int position = getItemPosition(item);
        holder.tvTitle.setText(item.getTitle());
        holder.ivPoint.setImageResource(R.mipmap.icon_point_outline_3);
        if(item.getChildren()!=null&&item.getChildren().size()>0){
            holder.tvContent.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder=new StringBuilder();
            // Child titles are joined with newlines and no trailing separator, so children A and B
            // show as two lines.
            for(int i=0;i<item.getChildren().size();i++){
                if(i==0){
                    stringBuilder.append(item.getChildren().get(i).getTitle());
                }else{
                    stringBuilder.append("\n"+item.getChildren().get(i).getTitle());
                }
            }
            holder.tvContent.setText(stringBuilder.toString());
        } else if (showPlaceholder){
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText("");
            holder.tvContent.setHint("点击输入内容");
        }else{
            holder.tvContent.setVisibility(View.GONE);
        }
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content row passes the item's level plus one and the title row passes the
                // item's own level; the dialog only checks whether that value equals 4.
                showRetitleDialog(position,item.getLevel()+1);
            }
        });
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRetitleDialog(position,item.getLevel());
            }
        });
    }

    /**
     * The three row views are looked up once when the holder is created, so binding does not
     * search the view tree again.
     */
    static class OutlineViewHolder extends BaseViewHolder{
        public final TextView tvTitle;
        public final ImageView ivPoint;
        public final TextView tvContent;

        public OutlineViewHolder(@NonNull View view) {
            super(view);
            tvTitle=view.findViewById(R.id.tv_title);
            ivPoint=view.findViewById(R.id.iv_point);
            tvContent=view.findViewById(R.id.tv_content);
        }
    }
}
