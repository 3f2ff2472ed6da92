/*
 * Shows a list of strings as selectable rows, highlighting the row whose index equals
 * selectedIndex with the theme background and white text and drawing the rest with a light
 * background and the title color. The index starts at 0, so the first row is highlighted until it
 * is changed.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.pptsq.R;

import androidx.annotation.NonNull;

public class GradeAndCourseAdapter extends BaseQuickAdapter<String, GradeAndCourseAdapter.GradeViewHolder> {

    private int selectedIndex = 0;

    public GradeAndCourseAdapter() {
        super(R.layout.adapter_grade_and_course);
    }

    /**
     * Only stores the index; rows already on screen keep their old look until they are bound
     * again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void convert(@NonNull GradeViewHolder holder, String item) {
        // The index is found from the item's value alone, so equal strings resolve to the same
        // index and share the highlight state.
        int index = this.getItemPosition(item);
        if (this.selectedIndex == index) {
            holder.layout.setBackgroundResource(R.drawable.rect_theme_10);
            holder.textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.white));
        } else {
            holder.layout.setBackgroundResource(R.drawable.rect_f7f7fc_10);
            holder.textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.title_color));
        }
        holder.textView.setText(item);
    }


    static class GradeViewHolder extends BaseViewHolder {
        LinearLayout layout;
        TextView textView;

        public GradeViewHolder(@NonNull View view) {
            super(view);
            // Views are looked up once per holder and reused on every bind.
            layout = view.findViewById(R.id.m_ll);
            textView = view.findViewById(R.id.m_tv);
        }
    }
}
