/*
 * Shows a menu of writing tools and sends each tap to that tool's screen. initData registers on
 * RxBus and gives every layout its own handler. Each handler records a UmengUtil event and then
 * calls openTool with a fixed prompt id, except the original entry, which starts OriginalActivity
 * directly. openTool resolves the id through PromptManager and hands the resulting SortInfo to
 * CreateActivity as intent extras.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.content.Intent;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.aiui.activity.tools.CreateActivity;
import com.velbedor.pptsq.aiui.activity.tools.OriginalActivity;
import com.velbedor.pptsq.manager.PromptManager;
import com.velbedor.pptsq.network.bean.ExampleBean;
import com.velbedor.pptsq.network.bean.SortInfo;
import com.velbedor.pptsq.utils.UmengUtil;

import java.io.Serializable;
import java.util.List;

import app.binding.FragmentWritingToolsBinding;

public class WritingToolsFragment extends BaseBindingFragment<FragmentWritingToolsBinding> {

    private void onVideoNarrationClick(View view) {
            // The event is logged before openTool runs, so the visit is counted even when no
            // prompt is found and only a toast appears.
            UmengUtil.useEvent("", "进入影视解说");
            openTool("127");
    }

    private void onOriginalClick(View view) {
            UmengUtil.useEvent("", "进入伪原创");
            // This entry skips openTool and the prompt lookup, so it opens whether or not
            // PromptManager holds any data.
            startActivity(new Intent(requireActivity(), OriginalActivity.class));
    }

    private void openTool(String promptId) {
        SortInfo sortInfo = PromptManager.getInstance().getPromptInfo(promptId);
        // With no SortInfo for the id, the user gets a toast naming the id and no screen opens, so
        // CreateActivity is never started without its data.
        if (sortInfo == null) {
            showToast("该功能暂未开放: " + promptId);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(requireActivity(), CreateActivity.class);
        intent.putExtra("title", sortInfo.title);
        // The promptId extra is read from the looked-up SortInfo, not copied from the method
        // argument.
        intent.putExtra("promptId", sortInfo.promptId);
        // The cast picks the putExtra(String, Serializable) overload so the list can be stored as
        // an extra.
        intent.putExtra("creaters", (Serializable) sortInfo.creaters);
        List<ExampleBean> examples = sortInfo.example;
        // Examples are optional: when SortInfo has none, the examples extra is left out and
        // CreateActivity finds no value under that key.
        if (examples != null) {
            intent.putExtra("examples", (Serializable) examples);
        }
        startActivity(intent);
    }

    private void onDraftClick(View view) {
            UmengUtil.useEvent("", "进入发言稿");
            openTool("97");
    }

    private void onOutlineAssistClick(View view) {
            UmengUtil.useEvent("", "进入大纲助手");
            openTool("157");
    }

    private void onEcommerceClick(View view) {
            UmengUtil.useEvent("", "进入电商文案");
            openTool("67");
    }

    private void onMediaWritingClick(View view) {
            UmengUtil.useEvent("", "进入自媒体写作");
            openTool("78");
    }

    private void onEmailWritingClick(View view) {
            UmengUtil.useEvent("", "进入邮件撰写");
            openTool("124");
    }

    private void onEssayClick(View view) {
            UmengUtil.useEvent("", "进入满分作文");
            openTool("108");

    }


    /**
     * Fourteen layouts each get a handler, and every one except originalLayout ends in openTool.
     */
    private void bindClickListeners() {
        getBinding().fullEssayLayout.setOnClickListener(this::onFullEssayClick);
        getBinding().outlineAssistLayout.setOnClickListener(this::onOutlineAssistClick);
        getBinding().draftLayout.setOnClickListener(this::onDraftClick);
        getBinding().emailWritingLayout.setOnClickListener(this::onEmailWritingClick);
        getBinding().originalLayout.setOnClickListener(this::onOriginalClick);
        getBinding().mediaWritingLayout.setOnClickListener(this::onMediaWritingClick);
        getBinding().shortVideoScriptLayout.setOnClickListener(this::onShortVideoScriptClick);
        getBinding().videoNarrationLayout.setOnClickListener(this::onVideoNarrationClick);
        getBinding().mentalCareLayout.setOnClickListener(this::onMentalCareClick);
        getBinding().ecommerceLayout.setOnClickListener(this::onEcommerceClick);
        getBinding().essayLayout.setOnClickListener(this::onEssayClick);
        getBinding().reportLayout.setOnClickListener(this::onReportClick);
        getBinding().workPlanLayout.setOnClickListener(this::onWorkPlanClick);
        getBinding().activityPlanLayout.setOnClickListener(this::onActivityPlanClick);
    }

    private void onReportClick(View view) {
        UmengUtil.useEvent("", "进入述职报告");
        openTool("11362");
    }

    private void onShortVideoScriptClick(View view) {
        UmengUtil.useEvent("", "进入短视频脚本");
        openTool("119");
    }

    private void onActivityPlanClick(View view) {
            UmengUtil.useEvent("", "进入活动策划");
            openTool("100");
    }
    private void onMentalCareClick(View view) {
        UmengUtil.useEvent("", "进入心得体会");
        openTool("185");
    }

    private void onFullEssayClick(View view) {
            UmengUtil.useEvent("", "进入全文写作");
            openTool("71");
    }

    private void onWorkPlanClick(View view) {
            UmengUtil.useEvent("", "进入工作计划");
            openTool("153");
    }




    @Override
    public void onDestroy() {
        // Unregisters before calling super, the reverse of OutlineInputFragment's order. Either
        // way the registration from initData is released when the fragment is destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Registering here pairs with the unregister in onDestroy, and the listeners are attached to
     * the binding the fragment currently holds.
     */
    @Override
    protected void initData() {
        //注册rx消息
        RxBus.get().register(this);
        // 绑定按钮点击事件
        bindClickListeners();
    }
}
