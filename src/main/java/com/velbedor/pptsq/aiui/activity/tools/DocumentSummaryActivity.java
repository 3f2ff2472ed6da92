/*
 * Lets a logged-in VIP user pick a document, shows its name with an icon for its type, and then
 * summarizes it: the file is uploaded, its returned URL goes to ChatApiClient under request
 * "1066", and the parsed results open ResultShowActivity. initView sets the title, registers the
 * picker launcher through initPicker and binds the click handlers. The fileInfo field is the only
 * state shared between steps: the picker callback writes it and summarizeDocument reads it.
 * registerForActivityResult must be called before the activity is started, so initPicker has to
 * stay in this setup path.
 */
package com.velbedor.pptsq.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.binding.DocumentSummaryBinding;
import callback.ResponseCallback;
import logging.Logger;

import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.aiui.extract.TextWordActivity;
import com.velbedor.pptsq.manager.ConfigManager;
import com.velbedor.pptsq.manager.FileUploader;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.network.bean.DataResultsBean;
import com.velbedor.pptsq.network.bean.Mp3Info;
import com.velbedor.pptsq.utils.FileUtil;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.PermissionUtils;
import com.velbedor.pptsq.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 文档总结 Activity
 */
public class DocumentSummaryActivity extends BaseVBActivity<DocumentSummaryBinding> {

    /**
     * Set only from a RESULT_OK picker result, taken from the "key" extra; until then
     * summarizeDocument hands the uploader a null path.
     */
    private Mp3Info fileInfo;
    /**
     * Registered once in initPicker and launched from launchFilePicker.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher;

    private void onPickFileClick(View v) {
        checkAndPickFile();
    }


    private void initPicker() {
        // The VIP check runs once during setup: VIP users get the title bar hidden, everyone else
        // gets it visible.
        if (VipManager.getInstance().isVip()) {
            getBinding().titleLayout.titleBar.setVisibility(View.GONE);
        } else {
            getBinding().titleLayout.titleBar.setVisibility(View.VISIBLE);
        }
        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Logger.log(String.valueOf(result.getData()));
                        // A cancelled or failed pick changes nothing, so any earlier selection and
                        // its icon stay on screen.
                        if (result.getResultCode() == RESULT_OK) {
                            if (result.getData() != null) {
                                // The result reuses the extra name "key", but here it carries a
                                // parcelable Mp3Info rather than the API key string sent with the
                                // request.
                                fileInfo = result.getData().getParcelableExtra("key");
                            }
                            getBinding().fileNameText.setText(fileInfo.getFileName());
                            // The icon follows the extension of the URL, not of the display name;
                            // for example ".../notes.docx" gives "docx" and the Word icon. Any
                            // other extension leaves the current drawable unchanged.
                            switch (FileUtil.getExtensionName(fileInfo.getUrl())) {
                                case "txt":
                                    Utils.setTopDrawable(DocumentSummaryActivity.this, getBinding().fileNameText, R.mipmap.ic_add_txt, -1, -1);
                                    break;
                                case "pdf":
                                    Utils.setTopDrawable(DocumentSummaryActivity.this, getBinding().fileNameText, R.mipmap.ic_add_pdf, -1, -1);
                                    break;
                                case "doc":
                                case "docx":
                                    Utils.setTopDrawable(DocumentSummaryActivity.this, getBinding().fileNameText, R.mipmap.ic_add_word, -1, -1);
                                    break;
                            }
                        }
                    }
                });

    }


    private void onBackClick(View v) {
        finish();
    }

    private void checkAndPickFile() {
        // These same login and VIP gates are repeated in summarizeDocument, so the summarize
        // button enforces them even if the user never opens the picker.
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }
        launchFilePicker();
    }

    private void launchFilePicker() {
        // Without MANAGE_EXTERNAL_STORAGE the user is sent to the permission flow with a reason
        // text and the pick is abandoned, so they must tap again once it is granted.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> desc = new ArrayList<>();
            desc.add("存储权限用于获取SD卡中的文件,视频等!");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, desc, permissions);
            return;
        }
        Intent intent = new Intent(this, TextWordActivity.class);
        // Passes the configured API key to the picker screen under the "key" extra.
        intent.putExtra("key", ConfigManager.getInstance().getApiKey());
        filePickerLauncher.launch(intent);
    }

    private void onSummarizeClick(View v) {
        summarizeDocument();
    }

    private void bindClickListeners() {
        // 总结按钮
        getBinding().summarizeButton.setOnClickListener(v -> onSummarizeClick(v));
        // 返回按钮
        getBinding().backButton.setOnClickListener(v -> onBackClick(v));
        // Tapping the file name area starts the login, VIP and permission checks and then the
        // picker.
        getBinding().fileNameText.setOnClickListener(v -> onPickFileClick(v));
    }


    /**
     * 调用文档总结接口
     */
    private void summarizeDocument() {
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }

        // The loading dialog shown here is dismissed in each failure, success and completion
        // callback below, on both the upload and the request.
        showLoading("总结中...");
        // A fresh random UUID per tap is passed to the uploader as the upload's identifier.
        UUID uuid = UUID.randomUUID();
        FileUploader.getInstance(this).upload(this, fileInfo == null ? null : fileInfo.getUrl(),
                uuid.toString(), new ResponseCallback() {
                    @Override
                    public void onFailed(String errorMessage) {
                        Logger.log(errorMessage);
                        showToast(errorMessage);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String fileUrl) {
                        Logger.log(fileUrl);
                        // 文件上传成功，执行需要文件地址的操作
                        Map<String, Object> requestMap = new HashMap<>();
                        // Gson serializes the body as {"content": "<uploaded url>", "plugins":
                        // ["ChatFile"]}.
                        requestMap.put("content", fileUrl);
                        // 添加plugins字段
                        requestMap.put("plugins", new String[]{"ChatFile"});
                        // The same "1066" string is forwarded to ResultShowActivity as its "key"
                        // extra.
                        ChatApiClient.request(DocumentSummaryActivity.this,
                                "1066",
                                GsonUtils.beanToJson(requestMap),
                                0, new ResponseCallback() {
                                    @Override
                                    public void onFailed(String errorMessage) {
                                        dismissLoading();
                                        showToast(errorMessage);
                                    }

                                    @Override
                                    public void onSuccess(String data) {
                                        dismissLoading();
                                        // The response JSON is mapped to DataResultsBean, and only
                                        // data.results is passed on as the "result" extra.
                                        DataResultsBean dataBean = GsonUtils.jsonToBean(data, DataResultsBean.class);
                                        Intent intent = new Intent(DocumentSummaryActivity.this,
                                                ResultShowActivity.class);
                                        intent.putExtra("from", "文档总结");
                                        intent.putExtra("result", dataBean.getData().getResults());
                                        intent.putExtra("key", "1066");
                                        startActivity(intent);
                                        // Finishing here means that going back from the result
                                        // screen skips this screen.
                                        finish();
                                    }

                                    @Override
                                    public void onComplete(String body, List<String> dataList) {
                                        // This can follow onSuccess or onFailed, so dismissLoading
                                        // may be called more than once for one request.
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onMessage(String key, String messageStr) {
                                        // Messages that arrive between the start and the end of
                                        // the request are only logged, not shown.
                                        Logger.log(messageStr);
                                    }
                                });
                    }
                });

    }

    @Override
    protected void initView() {
       // 注册RxBus
        RxBus.get().register(this);
        // 初始化标题栏
        setupTitleBar(getBinding().titleBar.backView);
        setToolbarTitle("文档总结");
        initPicker();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in initView so the bus keeps no reference to this
        // finished activity.
        RxBus.get().unregister(this);     // 取消注册RxBus
    }

}
