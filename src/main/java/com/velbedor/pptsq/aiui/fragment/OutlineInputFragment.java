/*
 * Lets the user fill one text box with an outline by typing it, loading a saved one, clearing it
 * or inserting a sample, and then sends it to PPTOutlineStreamActivity. initData registers the
 * fragment on RxBus and wires the four buttons, and onDestroy releases that registration. Load and
 * sample overwrite inputEditText, clear empties it, and submit reads its trimmed text through a
 * chain of checks in which the first failure stops everything.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.content.Intent;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.aiui.activity.main.PPTOutlineStreamActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.manager.OutlineRepository;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.Utils;

import app.binding.FragmentOutlineInputBinding;

//大纲输入
public class OutlineInputFragment extends BaseBindingFragment<FragmentOutlineInputBinding> {


    // 加载按钮的点击事件
    private void onLoadClick(View view) {
        loadSavedOutline();

    }



    // 加载保存的大纲
    private void loadSavedOutline() {
        // The repository loads first, so the getSavedOutline calls below read the freshly loaded
        // value.
        OutlineRepository.getInstance().loadOutline(requireActivity()); // 加载保存的大纲
        // An empty saved outline leaves the current input untouched instead of wiping what the
        // user typed.
        if (!StringUtil.isEmpty(OutlineRepository.getInstance().getSavedOutline()))
            getBinding().inputEditText.setText(OutlineRepository.getInstance().getSavedOutline()); // 将加载的文本显示到EditText中
    }

    // 绑定按钮点击事件
    private void bindClickListeners() {
        // 加载按钮的点击事件
        getBinding().loadButton.setOnClickListener(this::onLoadClick);
        // 其他按钮的点击事件
        getBinding().clearButton.setOnClickListener(this::onClearClick);

        // The sample text starts with '#', so pressing sample and then submit passes the format
        // check unchanged.
        getBinding().sampleButton.setOnClickListener(this::onSampleClick);
        getBinding().submitButton.setOnClickListener(this::onSubmitClick);
    }

    // 清空按钮点击事件处理
    private void onClearClick(View view) {
        // 清除输入框内容
        getBinding().inputEditText.getText().clear();
    }

    private void onSubmitClick(View view) {
        submitOutline();
    }

    /**
     * Each check returns early, in this order: empty text, membership, format, login. So a non-VIP
     * user with a badly formatted outline is sent to the VIP page and never told about the format.
     */
    private void submitOutline() {
        // Trimming makes input of only spaces or newlines count as empty, and returning here keeps
        // charAt(0) below from running on an empty string.
        if (getBinding().inputEditText.getText().toString().trim().isEmpty()) {
            showToast("请输入文本!");
            return;
        } else if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(requireActivity(), VipCenterActivity.class));
            return;
        } else if (getBinding().inputEditText.getText().toString().trim().charAt(0) != '#') {
            // Only the first non-blank character is tested: "  # Title" trims to "# Title" and
            // passes, while "Title\n# Part" fails.
            showToast("大纲格式不正确！");
            return;
        } else
            if (!UserManager.getInstance().isLogin()) {
                // Login is checked last, so the login screen appears only for non-empty,
                // '#'-started text from a VIP user.
                Utils.goLogin(requireActivity());
                return;
            }
        Intent intent = new Intent();
        intent.setClass(requireActivity(), PPTOutlineStreamActivity.class);
        // The trimmed text goes under the key CustomOutline, so blank lines around the input are
        // not passed on.
        intent.putExtra("CustomOutline", getBinding().inputEditText.getText().toString().trim());
        startActivity(intent);
    }

    // 示例按钮点击事件处理
    private void onSampleClick(View view) {
        // 设置输入框内容为示例文本
        getBinding().inputEditText.setText("# 大学生心理健康与压力管理\n" +
                "## 心理健康的重要性\n" +
                "### 心理健康与成长发展\n" +
                "- 对学业成就的影响\n" +
                "- 对人际关系的影响\n" +
                "- 对个人成长的影响\n" +
                "\n" +
                "### 心理健康的定义与标准\n" +
                "- 心理健康的定义\n" +
                "- 心理健康的标准\n" +
                "- 心理健康与心理疾病的区别\n" +
                "\n" +
                "### 大学生心理健康现状\n" +
                "- 当前大学生心理健康现状概述\n" +
                "- 大学生心理健康问题典型案例\n" +
                "- 心理健康问题对大学生的影响\n" +
                "\n" +
                "## 压力的来源与影响\n" +
                "### 大学生压力的来源\n" +
                "- 学业压力\n" +
                "- 人际关系压力\n" +
                "- 就业压力\n" +
                "- 自我期望压力\n" +
                "\n" +
                "### 压力对大学生的影响\n" +
                "- 生理健康的影响\n" +
                "- 心理健康的影响\n" +
                "\n" +
                "### 压力应对与自我调节\n" +
                "- 认知调整与压力应对\n" +
                "- 情绪调节与压力缓解\n" +
                "- 寻求支持与压力分担\n" +
                "\n" +
                "## 心理健康促进与压力管理策略\n" +
                "### 心理健康促进措施\n" +
                "- 开展心理健康教导活动\n" +
                "- 建立健全心理咨询服务体系\n" +
                "- 营造积极的校园心理氛围\n" +
                "\n" +
                "### 压力管理技巧与方法\n" +
                "- 放松训练与压力缓解\n" +
                "- 社交技巧与压力应对\n" +
                "- 寻求专业帮助与支持\n" +
                "\n" +
                "### 培养良好的生活习惯与心态\n" +
                "- 健康饮食与规律作息\n" +
                "- 积极心态与乐观情绪\n" +
                "- 自我认知与情绪管理\n" +
                "- 培养兴趣爱好与社交能力\n" +
                "\n" +
                "## 案例分析与实践经验\n" +
                "### 成功应对压力的案例\n" +
                "- 案例背景与问题描述\n" +
                "- 应对策略与方法\n" +
                "- 成果与收获\n" +
                "\n" +
                "### 心理健康促进活动案例\n" +
                "- 活动背景与目标\n" +
                "- 活动效果与反馈\n" +
                "- 经验总结与改进建议\n" +
                "\n" +
                "### 互动与讨论\n" +
                "- 分享个人压力管理经验\n" +
                "- 讨论如何在大学中建立健康的心理状态\n" +
                "- 提出对未来心理健康与压力管理的展望");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus registration made in initData once the fragment is destroyed.
        RxBus.get().unregister(this);
    }

    @Override
    protected void initData() {
        //注册rx消息
        RxBus.get().register(this);
        // 绑定按钮点击事件
        bindClickListeners();
    }
}
