/*
 * Collects a courseware topic, an optional grade and course, and teaching notes, then opens the
 * outline screen with them packed into a ParamsInfos under "Courseware". initView reads the
 * example, grade and course lists from the intent. Each list that has entries gets a chooser row,
 * and that row's text field doubles as the current choice; submit later reads those text fields
 * back. The shared OutlineSettings holds the set-up dialog's choices and adds them to the outgoing
 * intent only if the user made one.
 */
package com.velbedor.pptsq.aiui.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.adapter.rv.GradeAndCourseAdapter;
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.network.bean.TextBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ActivityCoursewareToPptBinding;
import app.binding.ItemText4Binding;

/** Courseware to PPT: grade, course, topic and teaching notes go on to the outline screen. */
public class CoursewareToPptActivity extends BaseVBActivity<ActivityCoursewareToPptBinding> {
    /**
     * One per screen, so the set-up dialog and its last answers survive repeated taps on the
     * settings icon.
     */
    private final OutlineSettings settings = new OutlineSettings();
    /**
     * Kept from the intent because submit sends it as the "type" condition.
     */
    private String title;

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        title = getIntent().getStringExtra("title");
        setToolbarTitle(title);
        List<TextBean> examples = (List<TextBean>) getIntent().getSerializableExtra("example");
        List<TextBean> grades = (List<TextBean>) getIntent().getSerializableExtra("grade");
        List<TextBean> courses = (List<TextBean>) getIntent().getSerializableExtra("course");
        initChooser(grades, getBinding().gradeLl, getBinding().gradeTv, "选择年级");
        initChooser(courses, getBinding().courseLl, getBinding().courseTv, "选择课程");
        // The listener reports the typed length and the counter shows it against 50, e.g. 12
        // characters reads "12/50".
        getBinding().inputEt.setOnEditListener(length -> getBinding().sizeTv.setText(length + "/50"));
        // With no examples both the heading and the list are hidden, so no empty section shows.
        if (examples == null || examples.isEmpty()) {
            getBinding().exampleTv.setVisibility(View.GONE);
            getBinding().exampleRv.setVisibility(View.GONE);
        } else {
            BaseQuickAdapter<TextBean, BaseViewHolder> exampleAdapter = new BaseQuickAdapter<TextBean, BaseViewHolder>(R.layout.item_text4) {
                @Override
                protected void convert(BaseViewHolder holder, TextBean item) {
                    ItemText4Binding.bind(holder.itemView).contentTv.setText(item.title);
                }
            };
            exampleAdapter.setData(examples);
            // Tapping an example replaces the topic text and moves the cursor to its end, so
            // typing continues after it.
            exampleAdapter.setOnItemClickListener((a, v, position) -> {
                getBinding().inputEt.setText(exampleAdapter.getItem(position).title);
                getBinding().inputEt.setSelection(getBinding().inputEt.getText().length());
            });
            getBinding().exampleRv.setLayoutManager(new LinearLayoutManager(this));
            getBinding().exampleRv.setAdapter(exampleAdapter);
        }
        getBinding().setIv.setOnClickListener(v -> settings.show(this));
        getBinding().submitTv.setOnClickListener(v -> submit());
    }

    /** A row showing the first choice; a tap opens the list of choices. Without choices the row is hidden. */
    private void initChooser(List<TextBean> items, View row, TextView value, String dialogTitle) {
        // A missing or empty list hides the row, and submit checks that visibility to decide
        // whether to send the value at all.
        if (items == null || items.isEmpty()) {
            row.setVisibility(View.GONE);
            return;
        }
        List<String> names = new ArrayList<>();
        for (TextBean item : items) {
            names.add(item.title);
        }
        // The first entry is the default choice, so a value is always present whenever the row is
        // visible.
        value.setText(names.get(0));
        row.setOnClickListener(v -> {
            Dialog dialog = new Dialog(this, R.style.DialogStyle);
            dialog.setContentView(R.layout.dialog_grade_and_course);
            ((TextView) dialog.findViewById(R.id.m_title_tv)).setText(dialogTitle);
            RecyclerView list = dialog.findViewById(R.id.m_recycler_view);
            GradeAndCourseAdapter adapter = new GradeAndCourseAdapter();
            // The highlighted entry is found by matching the row's current text, so with duplicate
            // titles the first match is highlighted.
            adapter.setSelectedIndex(names.indexOf(value.getText().toString()));
            adapter.setData(names);
            adapter.setOnItemClickListener((a, view, position) -> {
                // The row's text is the only record of the choice; no index is stored.
                value.setText(names.get(position));
                dialog.dismiss();
            });
            list.setLayoutManager(new GridLayoutManager(this, 3));
            list.setAdapter(adapter);
            dialog.show();
        });
    }

    private void submit() {
        String topic = getBinding().inputEt.getText().toString().trim();
        // The topic is trimmed first, so input of only spaces is rejected too.
        if (topic.isEmpty()) {
            showToast("请输入课件主题");
            return;
        }
        // Login is checked after validation, so an empty topic is reported without any login
        // prompt.
        if (!OutlineSettings.checkLogin(this)) {
            return;
        }
        ParamsInfos infos = new ParamsInfos();
        infos.content = topic;
        HashMap<String, String> conditions = new HashMap<>();
        conditions.put("type", title);
        // Grade and course go in only when their rows were shown, that is, when the intent
        // supplied choices.
        if (getBinding().gradeLl.getVisibility() == View.VISIBLE) {
            conditions.put("grade", getBinding().gradeTv.getText().toString());
        }
        if (getBinding().courseLl.getVisibility() == View.VISIBLE) {
            conditions.put("course", getBinding().courseTv.getText().toString());
        }
        // Teaching content and purpose are always sent, as empty strings when left blank.
        conditions.put("teachingContent", getBinding().teachingContentEt.getText().toString().trim());
        conditions.put("teachingPurpose", getBinding().teachingPurposeEt.getText().toString().trim());
        infos.conditionsMap = conditions;
        Intent intent = new Intent(this, PPTOutlineStreamActivity.class);
        intent.putExtra("Courseware", infos);
        // putInto adds page count, language, reporter and the full-input flag only after the
        // set-up dialog has returned a result; otherwise the outline screen falls back to its own
        // defaults.
        startActivity(settings.putInto(intent));
    }
}
