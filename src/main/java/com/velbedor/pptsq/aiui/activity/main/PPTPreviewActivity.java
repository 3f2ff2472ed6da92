/*
 * Hosts a WebPptFragment that displays a PPT given by URL, template or task, or builds one from
 * the JSON "key" produced by the outline screen. A bottom bar around it offers collect, edit and
 * export. The bar stays hidden until refreshContent is called, and edit and export hand off to the
 * fragment. Collecting applies only when a TemplateId is given; its state lives in collectStatus
 * and changes only after the server accepts the request.
 */
package com.velbedor.pptsq.aiui.activity.main;

import android.content.Intent;
import android.view.View;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.aiui.fragment.WebPptFragment;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import app.binding.ActivityPptPreviewBinding;
import callback.ResponseCallback;

/**
 * Shows a PPT page (a template, a work, or a generation when "key" holds its parameters) in WebPptFragment;
 * the bar under it collects a template, re-edits the PPT and exports it once the page has loaded.
 */
public class PPTPreviewActivity extends BaseVBActivity<ActivityPptPreviewBinding> {
    private WebPptFragment fragment;
    private String templateId;
    /**
     * 1 means collected and any other value shows as not collected; it starts from the intent,
     * defaulting to 0.
     */
    private int collectStatus;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String mainIdea = intent.getStringExtra("MainIdea");
        templateId = intent.getStringExtra("TemplateId");
        collectStatus = intent.getIntExtra("CollectStatus", 0);
        setupTitleBar(getBinding().includeTitle.commonEmpty);
        setToolbarTitle(mainIdea);
        // Every extra is passed through as given, null when absent, and the fragment decides what
        // to load from them.
        fragment = WebPptFragment.newInstance(intent.getStringExtra("PPTUrl"), mainIdea, intent.getStringExtra("key"),
                templateId, intent.getStringExtra("TaskId"), intent.getStringExtra("OutlineId"));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        // Hidden so edit and export cannot be used before the page has content.
        getBinding().bottomLl.setVisibility(View.GONE);
        // The collect button is offered only for templates.
        getBinding().collectTv.setVisibility(StringUtil.isEmpty(templateId) ? View.GONE : View.VISIBLE);
        showCollectStatus();
        getBinding().collectTv.setOnClickListener(v -> toggleCollect());
        getBinding().editTv.setOnClickListener(v -> fragment.executeEdit());
        getBinding().exportTv.setOnClickListener(v -> export());
    }

    /** The page has shown its content (or finished generating it): its actions become available. */
    public void refreshContent() {
        getBinding().bottomLl.setVisibility(View.VISIBLE);
    }

    private void export() {
        // Users who are not VIP are sent to the VIP centre instead of exporting.
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }
        fragment.exportPpt("export_wx_ppt");
    }

    private void showCollectStatus() {
        getBinding().collectTv.setText(collectStatus == 1 ? "已收藏" : "收藏");
        getBinding().collectTv.setCompoundDrawablesWithIntrinsicBounds(
                collectStatus == 1 ? R.mipmap.ic_collect_checked : R.mipmap.ic_collect_unchecked, 0, 0, 0);
    }

    private void toggleCollect() {
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        // The target state is fixed before the request and applied only in onSuccess, so a failure
        // leaves the button as it was.
        int wanted = collectStatus == 1 ? 0 : 1;
        Map<String, Object> map = new HashMap<>();
        map.put("templateId", templateId);
        map.put("status", wanted);
        ChatApiClient.requestChecked(this, "1062", GsonUtils.beanToJson(map), 0, new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                collectStatus = wanted;
                showCollectStatus();
                showToast(wanted == 1 ? "收藏成功" : "已取消收藏");
            }

            @Override
            public void onFailed(String message) {
                showToast(R.string.操作失败);
            }
        });
    }
}
