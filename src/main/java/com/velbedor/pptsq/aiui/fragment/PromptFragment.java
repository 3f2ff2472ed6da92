/*
 * Shows a screen where the user types a PPT topic, taps one of the special prompt tiles, or picks
 * a theme example that fills the input box. initData registers the fragment with RxBus, links the
 * input's length callback to the word counter, and sets up both lists and the buttons. Submitting
 * checks that the topic is not empty and that the user is logged in before opening the outline
 * screen. A prompt tile goes through PromptManager and, if prompt info is found, opens the
 * prompt-to-PPT screen with that info.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.aiui.activity.main.PPTOutlineStreamActivity;
import com.velbedor.pptsq.aiui.activity.main.PromptToPptActivity;
import com.velbedor.pptsq.aiui.adapter.rv.SpecialAdapter;
import com.velbedor.pptsq.aiui.adapter.rv.ThemeExampleAdapter;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.ContentRepository;
import com.velbedor.pptsq.manager.PromptManager;
import com.velbedor.pptsq.network.bean.SortInfo;
import com.velbedor.pptsq.network.bean.TextBean;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.Utils;
import com.velbedor.pptsq.widget.ChineseNumberEditText;

import java.io.Serializable;

import app.binding.FragmentPromptBinding;
import listener.ItemsDialogListener;

public class PromptFragment extends BaseBindingFragment<FragmentPromptBinding> {
    /**
     * Created in initHistory and null until initData has run.
     */
    private ThemeExampleAdapter historyAdapter;
    /**
     * Created in initPromptList; onPromptItemClick reads tapped items back from it.
     */
    private SpecialAdapter promptAdapter;

    private void initPromptList() {
        promptAdapter = new SpecialAdapter();
        promptAdapter.setData(ContentRepository.getInstance().getSpecialItems());
        promptAdapter.setOnItemClickListener(this::onPromptItemClick);

        // Special prompt tiles are laid out in four columns.
        getBinding().promptList.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        getBinding().promptList.setAdapter(promptAdapter);
    }

    /**
     * The item's id, not its list position, picks the prompt: for example, id 2 opens prompt "8".
     * Ids outside 0 to 3 fall through the switch and do nothing.
     */
    private void onPromptItemClick(BaseQuickAdapter adapter, View view, int position) {
        TextBean item = promptAdapter.getItem(position);
        int id = item.id;
        switch (id) {
            case 0:
                openPrompt("6");
                break;
            case 1:
                openPrompt("7");
                break;
            case 2:
                openPrompt("8");
                break;
            case 3:
                openPrompt("9");
                break;
        }
    }

    private void openPrompt(String promptId) {
        // A null result means the prompt is not configured, so a toast naming the id is shown and
        // no screen is opened.
        SortInfo info = PromptManager.getInstance().getPromptInfo(promptId);
        if (info == null) {
            showToast("该功能暂未开放: " + promptId);
            return;
        }
        Intent it = new Intent();
        it.setClass(requireActivity(), PromptToPptActivity.class);
        it.putExtra("title", info.title);
        it.putExtra("projectType", info.projectType);
        it.putExtra("promptId", info.promptId);
        // Passed as a Serializable extra, so the runtime type of creaters must implement
        // Serializable.
        it.putExtra("creaters", (Serializable) info.creaters);
        if (info.example != null) {
            it.putExtra("examples", (Serializable) info.example); // 传递非空的示例数据
        }
        startActivity(it);
    }

    private void initClickListeners() {
        getBinding().submitButton.setOnClickListener(this::onSubmitClick);
        getBinding().clearButton.setOnClickListener(this::clearInput);
    }

    private void initHistory() {
        historyAdapter = new ThemeExampleAdapter();
        historyAdapter.setData(ContentRepository.getInstance().getThemeItems());
        historyAdapter.setClickListener(this::fillInput);
        getBinding().historyList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        getBinding().historyList.setAdapter(historyAdapter);
    }

    private void clearInput(View view) {
        getBinding().inputEdit.setText("");
    }

    private void fillInput(String value) {
        getBinding().inputEdit.setText(value);
        // Puts the cursor after the filled text so the user can keep typing at the end.
        getBinding().inputEdit.setSelection(value.length());
    }

    private void onSubmitClick(View view) {
        submit();
    }


    private void submit() {
        // The Intent is created up front but only used once both checks below pass.
        Intent it = new Intent();
        String topic = getBinding().inputEdit.getText().toString();
        // The empty check runs before the login check, so a blank topic never brings up the login
        // dialog.
        if (StringUtil.isEmpty(topic)) {
            showToast("请输入PPT主题");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            Utils.showTip(requireActivity(), "您尚未登录，请先登录!", "取消", "登录", new ItemsDialogListener() {
                @Override
                public void onItemsClick(int position) {
                    // Position 1 is the second button, the login one; the cancel button only
                    // closes the dialog.
                    if (position == 1) {
                        Utils.goLogin(requireActivity());
                    }
                }
            });
            return;
        }
        // The raw input text is sent under the key "MainIdea", which the outline activity reads.
        it.putExtra("MainIdea", topic);
        it.setClass(requireActivity(), PPTOutlineStreamActivity.class);
        startActivity(it);
    }


    @Override
    public void onDestroy() {
        // This pairs with the registration in initData.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Registration happens once the view is ready, and onDestroy undoes it.
        RxBus.get().register(this);
        getBinding().inputEdit.setOnEditListener(new ChineseNumberEditText.OnEditListener() {
            @Override
            public void onLengthChanged(int count) {
                // Shows the length reported by ChineseNumberEditText against a fixed limit of 50.
                getBinding().wordCount.setText(count + "/50");
            }
        });
        // These calls need the binding, so they run here rather than when the fragment is
        // constructed.
        initPromptList();
        initHistory();
        initClickListeners();
    }
}
