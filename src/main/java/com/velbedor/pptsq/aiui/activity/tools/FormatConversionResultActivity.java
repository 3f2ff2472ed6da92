/*
 * Shows a converted file passed in the "key" intent extra, with an icon chosen by its extension,
 * and lets the user export it. Exporting checks the storage permission and then VIP status. After
 * that it either hands the bean straight to FileUtil.exportPPT, or first downloads the file
 * through DownloadDialog, stores its size and status in the greenDAO database and then exports it.
 * The exported flag links the two paths: after one successful download, later taps export
 * directly.
 */
package com.velbedor.pptsq.aiui.activity.tools;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import app.binding.FormatConversionResultBinding;
import logging.Logger;

import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.aiui.dialog.DownloadDialog;
import com.velbedor.pptsq.greendao.DbManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.network.bean.WorksFileBean;
import com.velbedor.pptsq.utils.DownloadUtil;
import com.velbedor.pptsq.utils.FileUtil;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.PermissionUtils;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class FormatConversionResultActivity extends BaseVBActivity<FormatConversionResultBinding> {

    /**
     * Filled in bindFileInfo from the intent; the export button passes it to exportFile.
     */
    private WorksFileBean fileBean;
    /**
     * Becomes true only after a download finishes; it lives only as long as this activity
     * instance.
     */
    private boolean exported = false;

    private void bindFileInfo() {
        fileBean = getIntent().getParcelableExtra("key");
        Logger.log(GsonUtils.beanToJson(fileBean));

        // The extension comes from the file name; for example "report.xlsx" selects the Excel
        // icon. Any extension not listed, such as an image type, falls through to the image icon.
        switch (FileUtil.getExtensionName(fileBean.getFileName())) {
            case "ppt":
            case "pptx":
                Utils.setTopDrawable(this, getBinding().fileNameText, R.mipmap.ic_ppt_convert_successful,
                        -1, -1);
                break;

            case "xls":
            case "xlsx":
                Utils.setTopDrawable(this, getBinding().fileNameText, R.mipmap.ic_excel_convert_successful,
                        -1, -1);
                break;

            case "pdf":
                Utils.setTopDrawable(this, getBinding().fileNameText, R.mipmap.ic_pdf_convert_successful,
                        -1, -1);
                break;

            case "doc":
            case "docx":
                Utils.setTopDrawable(this, getBinding().fileNameText, R.mipmap.ic_word_convert_successful,
                        -1, -1);
                break;

            case "txt":
                Utils.setTopDrawable(this, getBinding().fileNameText, R.mipmap.ic_txt_convert_successful,
                        -1, -1);
                break;

            default:
                Utils.setTopDrawable(this, getBinding().fileNameText, R.mipmap.ic_img_convert_successful,
                        -1, -1);
                break;
        }
        getBinding().fileNameText.setText(fileBean.getFileName());
    }

    private void exportFile(WorksFileBean workFile) {
        if (workFile == null) {
            showToast("文件丢失");
            return;
        }
        // The permission check comes before the VIP check, so a non-VIP user without storage
        // access sees the permission prompt first.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> desc = new ArrayList<>();
            desc.add("存储权限用于导出文件，保存到SD卡!");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, desc, permissions);
            return;
        }
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }
        // A download happens only when nothing has been exported yet and the bean has a download
        // URL. Otherwise exportPPT works from the bean as it is.
        if (exported || StringUtil.isEmpty(workFile.getDownloadFile())) {
            FileUtil.exportPPT(this, workFile);
        } else {
            DownloadDialog.download(this, workFile.getDownloadFile(), workFile.getFileName(), new DownloadUtil.OnDownloadListener() {
                // Called only from onDownloadSuccess on the UI thread. It updates the bean before
                // it is saved, so the stored row and the export both see the downloaded size.
                private void onDownloaded(File file, WorksFileBean workFile) {
                    Logger.log("onDownloadSuccess:: " + file.getAbsolutePath());
                    exported = true;
                    workFile.setFileSize(file.length());
                    workFile.setFileSwitchResult(2);
                    // insertOrReplace overwrites an existing row for the same entity key rather
                    // than adding a duplicate.
                    DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(workFile);
                    FileUtil.exportPPT(FormatConversionResultActivity.this, workFile);
                }

                @Override
                public void onDownloadFailed(String errorMessage) {
                    showToast("导出失败：" + errorMessage);
                }

                @Override
                public void onDownloadSuccess(File file) {
                    Logger.log("Thread:: " + Thread.currentThread().getName());
                    // The thread name is logged because success may arrive off the main thread;
                    // the handling is posted to the UI thread so the flag, the database write and
                    // the export run there.
                    runOnUiThread(() -> {
                        onDownloaded(file, workFile);
                    });
                }
            });
        }

    }

    private void setupListeners() {
        // 导出按钮
        getBinding().exportButton.setOnClickListener(v -> onExportClick(v));
    }

    private void onExportClick(View v) {
        exportFile(fileBean);
    }

    @Override
    protected void initView() {
        // 注册RxBus
        RxBus.get().register(this);
        // 初始化标题栏
        setupTitleBar(getBinding().titleBar.backView);
        setToolbarTitle("格式转换结果");
        // 绑定结果信息
        bindFileInfo();
        // 设置监听器
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before calling super.onDestroy, the reverse of the order used in
        // DocumentSummaryActivity.
        RxBus.get().unregister(this);     // 取消注册RxBus
        super.onDestroy();
    }

}
