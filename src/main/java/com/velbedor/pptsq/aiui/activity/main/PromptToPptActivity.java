/*
 * Builds a form from the intent's "creaters" list, one row per entry: type 1 entries become option
 * grids and all others free-text inputs. Each row writes its current value through answer, either
 * into keyedAnswers by the entry's key or into the positional answers list by promptIndex. submit
 * first checks the starred input rows. It then sends the keyed map or the positional list, chosen
 * by whether the first entry has a key, as a "Prompt" ParamsInfos with projectType.
 */
package com.velbedor.pptsq.aiui.activity.main;

import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.adapter.rv.GradeAndCourseAdapter;
import com.velbedor.pptsq.network.bean.CreaterInfo;
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.widget.ChineseNumberEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.binding.ActivityPromptToPptBinding;

/** A PPT prompt's form, built from its "creaters" rows; its answers and settings go on to the outline screen. */
public class PromptToPptActivity extends BaseVBActivity<ActivityPromptToPptBinding> {
    private final OutlineSettings settings = new OutlineSettings();
    /**
     * Pre-filled with one empty string per entry in initView so set(promptIndex) has a slot;
     * promptIndex must be below the entry count.
     */
    private final ArrayList<String> answers = new ArrayList<>();
    /**
     * Used when entries carry a key; in that case the positional list stays all empty.
     */
    private final HashMap<String, String> keyedAnswers = new HashMap<>();
    /**
     * Holds only starred input rows, since choice rows always have an answer from their first
     * option.
     */
    private final List<CreaterInfo> required = new ArrayList<>();
    private String projectType;
    private String promptId;
    private List<CreaterInfo> creaters;

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        setToolbarTitle(getIntent().getStringExtra("title"));
        projectType = getIntent().getStringExtra("projectType");
        promptId = getIntent().getStringExtra("promptId");
        creaters = (List<CreaterInfo>) getIntent().getSerializableExtra("creaters");
        for (int i = 0; i < creaters.size(); i++) {
            answers.add("");
        }
        for (CreaterInfo info : creaters) {
            if (info.type == 1) {
                addChoiceItem(info);
            } else {
                addInputItem(info);
            }
        }
        getBinding().setIv.setOnClickListener(v -> settings.show(this));
        getBinding().submitTv.setOnClickListener(v -> submit());
    }

    /**
     * A non-null key takes precedence over promptIndex in deciding where the value is stored.
     */
    private void answer(CreaterInfo info, String value) {
        if (info.key != null) {
            keyedAnswers.put(info.key, value);
        } else {
            answers.set(info.promptIndex, value);
        }
    }

    private String answerOf(CreaterInfo info) {
        return info.key != null ? keyedAnswers.get(info.key) : answers.get(info.promptIndex);
    }

    private View addRow(int layout, CreaterInfo info) {
        // Inflated with attachToRoot false and then added explicitly, so rows appear in creaters
        // order.
        View root = LayoutInflater.from(this).inflate(layout, getBinding().contentLl, false);
        ((TextView) root.findViewById(R.id.m_name_tv)).setText(info.title);
        root.findViewById(R.id.m_star_iv).setVisibility(info.isShowStar ? View.VISIBLE : View.GONE);
        getBinding().contentLl.addView(root);
        return root;
    }

    private void addChoiceItem(CreaterInfo info) {
        View root = addRow(R.layout.layout_prompt_to_ppt_table, info);
        RecyclerView options = root.findViewById(R.id.m_info_rv);
        View custom = root.findViewById(R.id.custom_cl);
        ChineseNumberEditText customInput = root.findViewById(R.id.m_input_et);
        TextView size = root.findViewById(R.id.m_size_tv);
        // as in CreateActivity: "自定义" opens a row whose typed text becomes the answer
        customInput.setOnEditListener(length -> {
            size.setText(length + "/20");
            answer(info, customInput.getText().toString());
        });
        GradeAndCourseAdapter adapter = new GradeAndCourseAdapter();
        adapter.setData(new ArrayList<>(Arrays.asList(info.infos)));
        adapter.setOnItemClickListener((a, v, position) -> {
            // The selection is redrawn by refreshing the whole grid.
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            // Picking "自定义" shows the custom row but keeps the previous answer until something is
            // typed there; any other option becomes the answer directly.
            boolean own = "自定义".equals(info.infos[position]);
            custom.setVisibility(own ? View.VISIBLE : View.GONE);
            if (!own) {
                answer(info, info.infos[position]);
            }
        });
        options.setLayoutManager(new GridLayoutManager(this, 3));
        options.setAdapter(adapter);
        // The first option is the initial answer, so the row always has a value; infos must not be
        // empty.
        answer(info, info.infos[0]);
    }

    private void addInputItem(CreaterInfo info) {
        View root = addRow(R.layout.layout_prompt_to_ppt_input, info);
        ChineseNumberEditText input = root.findViewById(R.id.m_input_et);
        TextView size = root.findViewById(R.id.m_size_tv);
        input.setHint(info.hintStr);
        if (info.isNumber) {
            // Number-only rows switch the keyboard to digits.
            input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        }
        // The length filter and counter apply only to limited rows with a positive limit;
        // otherwise the counter is hidden.
        if (info.isLimitNumber && info.limit > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.limit)});
            size.setText("0/" + info.limit);
        } else {
            size.setVisibility(View.GONE);
        }
        input.setOnEditListener(length -> {
            size.setText(length + "/" + info.limit);
            answer(info, input.getText().toString());
        });
        if (info.isShowStar) {
            required.add(info);
        }
    }

    private void submit() {
        // Any blank starred input stops submission before the login prompt.
        for (CreaterInfo info : required) {
            if (answerOf(info).trim().isEmpty()) {
                showToast("请输入你想输入的内容！");
                return;
            }
        }
        if (!OutlineSettings.checkLogin(this)) {
            return;
        }
        ParamsInfos infos = new ParamsInfos();
        infos.promptId = promptId;
        // The first entry decides the mode for the whole form, so entries are expected to be
        // either all keyed or all positional.
        if (creaters.get(0).key != null) {
            infos.conditionsMap = keyedAnswers;
            // content joins the values with spaces, in the HashMap's iteration order, which is not
            // the order of the rows.
            infos.content = String.join(" ", keyedAnswers.values()).trim();
        } else {
            infos.conditions = answers;
            infos.content = String.join(" ", answers).trim();
        }
        Intent intent = new Intent(this, PPTOutlineStreamActivity.class);
        intent.putExtra("Prompt", infos);
        // Sent alongside so the outline screen picks the special-subject stream when the value is
        // "special".
        intent.putExtra("projectType", projectType);
        startActivity(settings.putInto(intent));
    }
}
