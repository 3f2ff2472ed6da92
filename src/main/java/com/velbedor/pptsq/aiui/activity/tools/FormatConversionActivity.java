/*
 * Runs one file-format conversion screen. The launching intent's int extra picks a conversion
 * type, which sets the title, the hint text and targetFormat, the route a convert click takes. The
 * VIP button checks login and VIP, then opens the system picker. The picked file is copied into
 * app storage and saved as a WorksFileBean row. A convert click goes to one of three entry points.
 * Each either renders the file to a JPEG on a TaskExecutor thread, or exports it through
 * DocumentExporter and downloads the result through ConvertApi. All progress passes through
 * postProgress, which also sets the status field that onBackPressed and handleConvertClick read. A
 * success uses one trial under a key built from the type and replaces this screen with
 * FormatConversionResultActivity.
 */
package com.velbedor.pptsq.aiui.activity.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.aiui.dialog.ConfirmDialog;
import com.velbedor.pptsq.aiui.dialog.CommonDialog;
import com.velbedor.pptsq.export.DocumentExporter;
import com.velbedor.pptsq.export.ExportCallback;
import com.velbedor.pptsq.greendao.DbManager;
import com.velbedor.pptsq.greendao.WorksFileBeanDao;
import com.velbedor.pptsq.manager.TaskExecutor;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.network.ConvertApi;
import com.velbedor.pptsq.network.ConvertRepository;
import com.velbedor.pptsq.network.bean.WorksFileBean;
import com.velbedor.pptsq.utils.FileUtil;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.PermissionUtils;
import com.velbedor.pptsq.utils.SPUtils;
import com.velbedor.pptsq.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.binding.FormatConversionBinding;
import logging.Logger;

/**
 * 格式转换
 */

public class FormatConversionActivity extends BaseVBActivity<FormatConversionBinding> {
    // 试用次数的键前缀
    private static final String TRIAL_KEY_PREFIX = "FormatConversionActivity";

    //type 0:PDF转Excel 1:PDF转PPT 2:PDF转图片 3:PDF转Word 5:PPT转PDF 6:PPT转图片
    // 7:图片转PDF 8:PPT转Word 9:Word转PPT 10:Word转PDF
    private int conversionType;
    /**
     * Registered in initData during initView and launched by openFilePicker, so it must be
     * assigned before any picker request is made.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher;

    /**
     * Null until a pick succeeds, then it holds the imported source file. The export callbacks
     * later replace it with the output file's bean, which is the bean the result page receives.
     */
    private WorksFileBean currentFile;

    /**
     * handleConvertClick sends 1 to convertToOtherFormat, 0 to convertToPdf and 2 to
     * convertToImage. With -1, a click on a selected file starts nothing.
     */
    private int targetFormat = -1;//0:转为PDF; 1:PDF转其他格式; 2:PPT转图片

    /**
     * The picker callback, updateProgressUi and onConvertFailed assign this. onBackPressed and
     * handleConvertClick read it to decide whether leaving or starting is allowed.
     */
    private int status = -1; // -1: no file selected, 0: file selected, 1: uploading, 3: failed, 4: converting, 7: downloading

    /**
     * initData runs before initListeners, so conversionType, targetFormat and the picker launcher
     * are already set when any click handler first runs.
     */
    @Override
    protected void initView() {
        RxBus.get().register(this);
        setupTitleBar(getBinding().titleBar.statusBar);
        setToolbarTitle("格式转换");
        initData();
        initListeners();
    }

    /**
     * The VIP button is the only route to the file picker here, through checkLoginAndVip. The
     * convert button acts only after status shows a picked file.
     */
    private void initListeners() {
        getBinding().titleBar.backButton.setOnClickListener(this::onBackClick);
        getBinding().convertButton.setOnClickListener(this::onConvertClick);
        getBinding().vipButton.setOnClickListener(this::onVipClick);
    }

    /**
     * The bean goes out as the "key" extra. finish() removes this screen, so going back from the
     * result page does not return here. Every successful conversion path ends in this call.
     */
    private void openResultPage(WorksFileBean fileBean){
        Intent intent = new Intent(this, FormatConversionResultActivity.class);
        intent.putExtra("key", fileBean);
        startActivity(intent);
        finish();
    }

    private void onVipClick(View view) {
        checkLoginAndVip();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onConvertClick(View view) {
        handleConvertClick();
    }

    @Override
    protected void onSetupTitle() {}

    /**
     * Leaves at once only for status -1, 3 or 6. Every other value asks for confirmation first,
     * including 0, which is set right after a file is picked. For example, status 4 during a
     * conversion shows the dialog, and confirming finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Logger.log("onBackPressed mStatus = " + status);
        if (status == -1 || status == 3 || status == 6) {
            super.onBackPressed();
        } else {
            ConfirmDialog.show(this, "退出后会导致转换失败，已扣除次数不予返还。", this::onExitConfirmed);
        }
    }

    /**
     * Dialog confirm action. It finishes the activity without touching status or currentFile.
     */
    private void onExitConfirmed(CommonDialog dialog, View view) {
        finish();
    }

    /**
     * stopFakeProgress removes pending UI callbacks through removeUiCallbacks and resets the
     * simulated counter, so no queued tick is left scheduled by this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopFakeProgress();
    }

    /**
     * Reads the type from the "key" extra, defaulting to 0 (PDF to Excel) when the extra is
     * absent. With a null intent, the field keeps its default of 0. The picker result handler is
     * also registered here.
     */
    private void initData() {
        // Set visibility of vip banner based on VIP status
        if (VipManager.getInstance().isVip()) {
            getBinding().vipBanner.vipTip.setVisibility(View.GONE);
        } else {
            getBinding().vipBanner.vipTip.setVisibility(View.VISIBLE);
        }

        Intent intent = getIntent();
        if (intent != null) {
            conversionType = intent.getIntExtra("key", 0);
        }
        showTypeHint();

        // androidx requires result callers to be registered before the activity reaches STARTED,
        // so registration stays in the setup path and not in openFilePicker.
        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Any other result code, such as a cancelled picker, leaves status and
                        // currentFile as they were.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Uri uri = result.getData().getData();
                            String filePath = FileUtil.getPathFromUriOnKitKat(FormatConversionActivity.this, uri);
                            // A Uri that cannot be resolved to a path ends the handler with no
                            // state change and no message.
                            if (filePath == null)
                                return;
                            // Builds the bean for the imported copy. Its save path is the copy
                            // destination used on the next line.
                            currentFile = FileUtil.saveImportFile(filePath, FileUtil.getFileNameAndEx(filePath));
                            // If the copy fails, the handler returns before status is set,
                            // although currentFile already refers to the new bean.
                            boolean ok = FileUtil.fileChannelCopy(filePath, FileUtil.getFileSavePath(currentFile));
                            if (!ok)
                                return;
                            // Status 0 is what lets handleConvertClick start a conversion.
                            status = 0;
                            // The size is measured on the original picked path, not on the copy.
                            currentFile.setFileSize(FileUtil.getFileSize(filePath));
                            // The export callbacks later find this row by FileId and update it, so
                            // this insert must happen before any conversion.
                            DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(currentFile);
                            getBinding().fileNameText.setText(currentFile.getFileTitle());
                            // Switches the convert button to the active background once a file is
                            // ready.
                            getBinding().convertButton.setBackgroundResource(R.drawable.rect_theme_7);
                            Logger.log(GsonUtils.beanToJson(currentFile));
                        }
                    }
                });
    }


    /**
     * Maps the type to a title, hint and targetFormat. Types 0, 1, 2, 3, 8 and 9 give 1. Types 5,
     * 7 and 10 give 0. Type 6 gives 2. Any other value, such as 4, matches no case. That leaves
     * targetFormat at -1 and the "格式转换" title, so a convert click with a picked file then starts
     * nothing.
     */
    private void showTypeHint() {
        switch (conversionType) {
            case 0: //pdf-excel
                setToolbarTitle("PDF转Excel");
                targetFormat = 1;
                getBinding().descText.setText("1. 支持10MB以内PDF文件\n2. 转换完成后，你可以下载Excel到手机上");
                break;
            case 1: //pdf-ppt
                setToolbarTitle("PDF转PPT");
                targetFormat = 1;
                getBinding().descText.setText("1. 支持10MB以内PDF文件\n2. 转换完成后，你可以下载PPT到手机上");
                break;
            case 2: //pdf-图片
                setToolbarTitle("PDF转图片");
                targetFormat = 1;
                getBinding().descText.setText("1. 支持10MB以内PDF文件\n2. 转换完成后，你可以下载图片到手机上");
                break;
            case 3: //pdf-word
                setToolbarTitle("PDF转Word");
                targetFormat = 1;
                getBinding().descText.setText("1. 支持10MB以内PDF文件\n2. 转换完成后，你可以下载Word到手机上");
                break;
            case 5: //ppt-pdf
                setToolbarTitle("PPT转PDF");
                targetFormat = 0;
                getBinding().descText.setText("1. 支持10MB以内pptx文件\n2. 转换完成后，你可以下载PDF到手机上");
                break;
            case 6: //ppt-图片
                setToolbarTitle("PPT转图片");
                // The only type routed to convertToImage (targetFormat 2).
                targetFormat = 2;
                getBinding().descText.setText("1. 支持10MB以内pptx文件\n2. 转换完成后，你可以下载图片到手机上");
                break;
            case 7: //图片转pdf
                setToolbarTitle("图片转PDF");
                // Image-to-PDF has its own 5MB hint and goes through convertToPdf.
                targetFormat = 0;
                getBinding().descText.setText("1. 支持jpg、jpeg、png图片，5MB以内\n2. 转换完成后，你可以下载PDF到手机上");
                break;
            case 8: //ppt-word
                setToolbarTitle("PPT转Word");
                targetFormat = 1;
                getBinding().descText.setText("1. 支持10MB以内pptx文件\n2. 转换完成后，你可以下载Word到手机上");
                break;
            case 9: //word-ppt
                setToolbarTitle("Word转PPT");
                targetFormat = 1;
                getBinding().descText.setText("1. 支持10MB以内doc、docx文件\n2. 转换完成后，你可以下载PPT到手机上");
                break;
            case 10: //word-pdf
                setToolbarTitle("Word转PDF");
                targetFormat = 0;
                getBinding().descText.setText("1. 支持10MB以内doc、docx文件\n2. 转换完成后，你可以下载PDF到手机上");
                break;
        }
    }

    /**
     * 点击格式转换按钮
     **/
    private void handleConvertClick() {
        // Status 3 is handled like 0, so after a failure the same click restarts the whole
        // conversion with whatever currentFile holds at that moment.
        switch (status) {
            case -1:
                showToast("请选择文件");
                break;
            case 0:
            case 3:
                if (targetFormat == 1) {
                    convertToOtherFormat(currentFile);
                } else if (targetFormat == 0) {
                    convertToPdf(currentFile);
                } else if (targetFormat == 2) {
                    convertToImage(currentFile);
                }
                break;
            // Status 1 is set by updateProgressUi for type 0 progress, which comes from the export
            // stage.
            case 1:
                showToast("文件上传中，请耐心等待");
                break;
            case 2:
                showToast("文件上传成功，请耐心等待");
                break;
            // Covers 4 (converting), 7 (downloading) and any other value.
            default:
                showToast("转换中，请耐心等待");
        }
    }

    /**
     * Login is checked before VIP, and only a logged-in VIP reaches the picker. The convert paths
     * admit users with remaining trials, but this gate sends every non-VIP user to
     * VipCenterActivity.
     */
    private void checkLoginAndVip() {
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }
        proceedToPick();
    }

    private void proceedToPick() {
        openFilePicker();
    }

    private void openFilePicker() {
        // Without MANAGE_EXTERNAL_STORAGE, the permission flow gets one explanation per permission
        // as two parallel lists. The method then returns without opening the picker, so the user
        // must tap again after granting.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> desc = new ArrayList<>();
            desc.add("存储权限用于获取SD卡中需要转换的文件!");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, desc, permissions);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String[] mimeTypes = null;
        // Types 4 and 8 match no case here, so mimeTypes stays null and the picker is not narrowed
        // by type.
        switch (conversionType) {
            case 0: // PDF to Excel
            case 1: // PDF to PPT
            case 2: // PDF to Image
            case 3: // PDF to Word
                mimeTypes = new String[]{"application/pdf"};
                break;
            case 5: // PPT to PDF
            case 6: // PPT to Image
                mimeTypes = new String[]{"application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-powerpoint"};
                break;
            case 7: // Image to PDF
                mimeTypes = new String[]{"image/*"};
                break;
            case 9: // Word to PPT
            case 10: // Word to PDF
                mimeTypes = new String[]{"application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword"};
                break;
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        filePickerLauncher.launch(intent);
    }

    /**
     * 查询转换任务状态，任务进行中时每3秒重新查询
     *
     * @param taskId  //任务 Task-Id
     * @param fileBean //转换结果文件
     */
    private void pollTaskStatus(String taskId, WorksFileBean fileBean) {
        // Each call makes one status query. An error with code "Doing" schedules this same method
        // again 3000 ms later, so polling repeats until success, failure or any other error code.
        ConvertApi.queryStatus(taskId, new ConvertApi.TaskCallback() {
            @Override
            public void onSuccess(String fileUrl) {
                // A successful query stores the result URL on the given bean, persists it and uses
                // one trial before opening the result page.
                fileBean.setDownloadFile(fileUrl);
                DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(fileBean);
                SPUtils.useTrialTimes(TRIAL_KEY_PREFIX + conversionType);
                openResultPage(fileBean);
            }

            @Override
            public void onFailure(String msg) {
                postToUi(() -> onConvertFailed(msg));
            }

            @Override
            public void onError(String code, String msg) {
                if ("Doing".equals(code)) {  //正在转换中，继续等待结果
                    postDelayedToUi(() -> pollTaskStatus(taskId, fileBean), 3000);
                } else {
                    postToUi(() -> onConvertFailed(msg));
                }
            }

            @Override
            public void onProgress(double value) {
                Logger.log("progress = " + value);
                // Progress arrives as a fraction, for example 0.42 becomes 42. Type 1 sets status
                // 4.
                final int progress = (int) (value * 100);
                postProgress(progress, 1);
            }
        });
    }

    /**
     * 转换开始，PPT 转图片。
     */
    private void convertToImage(WorksFileBean fileBean) {
        // Guards against a convert click before a file bean exists.
        if (fileBean == null) {
            showToast("请上传文件");
            return;
        }
        Logger.log(GsonUtils.beanToJson(fileBean));
        // Same per-type trial gate as in convertToOtherFormat.
        if (VipManager.getInstance().isVip() || SPUtils.judgeTrialTimes(TRIAL_KEY_PREFIX + conversionType)) {
            getBinding().progressLayout.setVisibility(View.VISIBLE);
            getBinding().convertButton.setText("正在转换中...");
            // Type 0 sets status 1 before any work starts, so from here on onBackPressed asks for
            // confirmation.
            postProgress(0, 0);
            final String path = FileUtil.getFileSavePath(fileBean);
            final String fileFormat = FileUtil.getExtensionName(path);
            final String fileName = FileUtil.getFileNameWithoutSuffix(fileBean.getFileName());
            // For type 2 the file is rendered on a TaskExecutor thread by convertImageToPdf. Every
            // other type goes through export, then download.
            if (conversionType == 2) {
                postProgress(0, 1);
                TaskExecutor.getInstance().execute(()->convertImageToPdf(fileBean));
            } else {
                DocumentExporter.getInstance(this).export(path, fileName, fileFormat, new ExportCallback() {
                    @Override
                    public void onProgress(float value) {
                        // Export progress is reported as type 0, which keeps status at 1 while
                        // exporting.
                        final int progress = (int) (value * 100);
                        postProgress(progress, 0);
                    }

                    @Override
                    public void onFinish(boolean success, String msg, String path) {
                        if (success) {
                            // The first simulated tick lands about 1666 ms later and keeps the bar
                            // moving while the download runs.
                            startFakeProgress();
                            // Same lookup by FileId as in convertToOtherFormat; the picked file's row
                            // is expected to exist.
                            WorksFileBean sourceFileBean = DbManager.getDaoSession().getWorksFileBeanDao().queryBuilder()
                                    .where(WorksFileBeanDao.Properties.FileId.eq(fileBean.getFileId())).unique();
                            // The exported path is stored as the source row's OssUrl with switch
                            // result 2. update() writes to an existing row, which the picker
                            // inserted.
                            sourceFileBean.setOssUrl(path);
                            sourceFileBean.setFileSwitchResult(2);
                            DbManager.getDaoSession().getWorksFileBeanDao().update(sourceFileBean);

                            // The conversion key and the target extension both come from
                            // conversionType. For example, a source title "a.pptx" with toFormat
                            // "pdf" gives toPath "a.pdf".
                            String convertType = ConvertRepository.toConvertType(conversionType);
                            final String toFormat = ConvertRepository.getFileExtension(conversionType);
                            final String toPath = FileUtil.getFileNameWithoutSuffix(sourceFileBean.getFileTitle()) + "."+toFormat;
                            // After a normal pick, currentFile is the picked bean, so the else
                            // branch runs. greenDAO's unique() throws if more than one row shares
                            // the name.
                            if (currentFile == null || TextUtils.isEmpty(currentFile.getFileName())) {
                                currentFile = FileUtil.creatMyWorksFileBean(toFormat, toPath);

                            } else {
                                //入数据库，如果已经文件已经存在，直接修改并跟新到数据库。否则，直接新增到数据库。
                                WorksFileBean existingFileBean = DbManager.getDaoSession().getWorksFileBeanDao().queryBuilder()
                                        .where(WorksFileBeanDao.Properties.FileName.eq(currentFile.getFileName())).unique();
                                if (existingFileBean != null) {
                                    currentFile = existingFileBean;
                                    currentFile.setFileTitle(toPath);
                                    currentFile.setFileName(toPath);
                                    DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(currentFile);

                                } else {
                                    currentFile = FileUtil.creatMyWorksFileBean(toFormat, toPath);

                                }
                            }
                            // Trial use and the result page follow only a successful download.
                            // Failures show the message and allow a retry.
                            ConvertApi.downloadImage(path, convertType, new ConvertApi.TaskCallback() {
                                @Override
                                public void onSuccess(String fileUrl) {
                                    // Pending ticks are removed before 100 is posted, so a queued
                                    // tick cannot replace the final value.
                                    stopFakeProgress();
                                    postProgress(100, 1);
                                    currentFile.setDownloadFile(fileUrl);
                                    DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(currentFile);

                                    // The trial key is the prefix plus the type number, for
                                    // example "FormatConversionActivity6".
                                    SPUtils.useTrialTimes(TRIAL_KEY_PREFIX + conversionType);
                                    openResultPage(currentFile);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    postToUi(() -> onConvertFailed(msg));
                                }

                                @Override
                                public void onError(String code, String msg) {
                                    postToUi(() -> onConvertFailed(msg));
                                }
                            });
                        } else {
                            postToUi(() -> onConvertFailed(msg));
                        }
                    }
                });
            }
        } else {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
        }
    }

    /**
     * 转换开始，转为 PDF
     */
    private void convertToPdf(WorksFileBean fileBean) {
        if (fileBean == null) {
            showToast("请上传文件");
            return;
        }
        // The body matches convertToImage except for the type-2 renderer and the ConvertApi
        // download call.
        Logger.log(GsonUtils.beanToJson(fileBean));
        // Same per-type trial gate as in convertToOtherFormat.
        if (VipManager.getInstance().isVip() || SPUtils.judgeTrialTimes(TRIAL_KEY_PREFIX + conversionType)) {
            getBinding().progressLayout.setVisibility(View.VISIBLE);
            getBinding().convertButton.setText("正在转换中...");
            postProgress(0, 0);

            final String path = FileUtil.getFileSavePath(fileBean);
            final String fileFormat = FileUtil.getExtensionName(path);
            final String fileName = FileUtil.getFileNameWithoutSuffix(fileBean.getFileName());
            // Type 2 renders on a TaskExecutor thread through convertPdfToImages.
            if (conversionType == 2) {
                //pdf-图片
                postProgress(0, 1);
                TaskExecutor.getInstance().execute(() -> convertPdfToImages(fileBean));
            } else {
                DocumentExporter.getInstance(this).export(path, fileName, fileFormat, new ExportCallback() {
                    @Override
                    public void onProgress(float value) {
                        final int progress = (int) (value * 100);
                        postProgress(progress, 0);
                    }

                    @Override
                    public void onFinish(boolean success, String msg, String path) {
                        if (success) {
                            startFakeProgress();
                            // Same lookup by FileId as in convertToOtherFormat; the picked file's row
                            // is expected to exist.
                            WorksFileBean sourceFileBean = DbManager.getDaoSession().getWorksFileBeanDao().queryBuilder()
                                    .where(WorksFileBeanDao.Properties.FileId.eq(fileBean.getFileId())).unique();
                            sourceFileBean.setOssUrl(path);
                            sourceFileBean.setFileSwitchResult(2);
                            DbManager.getDaoSession().getWorksFileBeanDao().update(sourceFileBean);

                            String convertType = ConvertRepository.toConvertType(conversionType);
                            final String toFormat = ConvertRepository.getFileExtension(conversionType);
                            final String toPath = FileUtil.getFileNameWithoutSuffix(sourceFileBean.getFileTitle()) + "."+toFormat;
                            if (currentFile == null || TextUtils.isEmpty(currentFile.getFileName())) {
                                currentFile = FileUtil.creatMyWorksFileBean(toFormat, toPath);

                            } else {
                                //入数据库，如果已经文件已经存在，直接修改并跟新到数据库。否则，直接新增到数据库。
                                WorksFileBean existingFileBean = DbManager.getDaoSession().getWorksFileBeanDao().queryBuilder()
                                        .where(WorksFileBeanDao.Properties.FileName.eq(currentFile.getFileName())).unique();
                                if (existingFileBean != null) {
                                    currentFile = existingFileBean;
                                    currentFile.setFileTitle(toPath);
                                    currentFile.setFileName(toPath);
                                    DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(currentFile);

                                } else {
                                    currentFile = FileUtil.creatMyWorksFileBean(toFormat, toPath);

                                }
                            }
                            // Trial use and the result page follow only a successful download.
                            // Failures show the message and allow a retry.
                            ConvertApi.downloadPdf(path, convertType, new ConvertApi.TaskCallback() {
                                @Override
                                public void onSuccess(String fileUrl) {
                                    stopFakeProgress();
                                    postProgress(100, 1);
                                    currentFile.setDownloadFile(fileUrl);
                                    DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(currentFile);

                                    SPUtils.useTrialTimes(TRIAL_KEY_PREFIX + conversionType);
                                    openResultPage(currentFile);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    postToUi(() -> onConvertFailed(msg));
                                }

                                @Override
                                public void onError(String code, String msg) {
                                    postToUi(() -> onConvertFailed(msg));
                                }
                            });
                        } else {
                            postToUi(() -> onConvertFailed(msg));
                        }
                    }
                });
            }
        } else {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
        }
    }

    /**
     * Runs on a TaskExecutor thread. ConvertRepository renders the source file to a single Bitmap
     * and reports progress as type 1. The bitmap is written as a JPEG to the save path of a fresh
     * "jpeg" bean marked with switch result 2. On success the size is recorded, the row inserted,
     * a trial used and the result page opened. Every failure goes to the UI thread and ends in
     * onConvertFailed.
     */
    private void convertPptToImages(WorksFileBean fileBean) {
        final String path = FileUtil.getFileSavePath(fileBean);
        final File pptFile = new File(path);

        WorksFileBean newFileBean = FileUtil.creatMyWorksFileBean("jpeg");
        newFileBean.setFileSwitchResult(2);
        final File imgFile = new File(FileUtil.getFileSavePath(newFileBean));
        Bitmap bmp = ConvertRepository.renderToBitmap(this, pptFile, new ConvertRepository.ProgressListener() {
            @Override
            public void onProgress(double progress) {
                final int value = (int) (progress * 100);
                postProgress(value, 1);
            }
        });
        // A null bitmap means rendering failed. Nothing is written, and the output bean is never
        // inserted.
        if (bmp == null) {
            postToUi(this::onPptRenderFailed);
            return;
        }
        try {
            // close() flushes the buffered stream, so imgFile.length() below counts every written
            // byte.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));
            // Quality 100 is the highest JPEG setting. compress returns false when encoding fails,
            // which takes the save-failed branch.
            boolean result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.close();
            // The bitmap is not used after writing, so its pixel memory is freed here whatever the
            // result.
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
            if (result) {
                newFileBean.setFileSize(imgFile.length());
                DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(newFileBean);
                SPUtils.useTrialTimes(TRIAL_KEY_PREFIX + conversionType);
                openResultPage(newFileBean);
            } else {
                postToUi(this::onPptSaveFailed);
            }
        } catch (IOException e) {
            e.printStackTrace();
            postToUi(this::onPptIoFailed);
        }
    }

    /**
     * Each of the three handlers delegates to onConvertFailed. That sets status 3 and offers a
     * retry.
     */
    private void onPptIoFailed() {
        onConvertFailed("转换失败");
    }

    private void onPptSaveFailed() {
        onConvertFailed("转换失败");
    }

    private void onPptRenderFailed() {
        onConvertFailed("转换失败");
    }

    /**
     * 转换开始，PDF 转其他格式
     */
    private void convertToOtherFormat(WorksFileBean fileBean) {
        // Unlike the other two entry points, this one calls downloadPpt, which also receives
        // conversionType.
        if (fileBean == null) {
            showToast("请上传文件");
            return;
        }
        Logger.log(GsonUtils.beanToJson(fileBean));
        // A VIP, or a user with trials left for this type, may continue. For type 3 the key is
        // "FormatConversionActivity3". The check reads the count and does not consume it.
        if (VipManager.getInstance().isVip() || SPUtils.judgeTrialTimes(TRIAL_KEY_PREFIX + conversionType)) {
            getBinding().progressLayout.setVisibility(View.VISIBLE);
            getBinding().convertButton.setText("正在转换中...");
            postProgress(0, 0);
            final String path = FileUtil.getFileSavePath(fileBean);
            final String fileFormat = FileUtil.getExtensionName(path);
            final String fileName = FileUtil.getFileNameWithoutSuffix(fileBean.getFileName());
            // Type 2 (PDF to images) renders through convertPptToImages on a TaskExecutor thread
            // instead of exporting.
            if (conversionType == 2) {
                postProgress(0, 1);
                TaskExecutor.getInstance().execute(() -> convertPptToImages(fileBean));
            } else {
                DocumentExporter.getInstance(this).export(path, fileName, fileFormat, new ExportCallback() {
                    @Override
                    public void onProgress(float value) {
                        final int progress = (int) (value * 100);
                        postProgress(progress, 0);
                    }

                    @Override
                    public void onFinish(boolean success, String msg, String path) {
                        if (success) {
                            startFakeProgress();
                            // Finds the picked file's row, inserted by the picker callback,
                            // through its FileId.
                            WorksFileBean sourceFileBean = DbManager.getDaoSession().getWorksFileBeanDao().queryBuilder()
                                    .where(WorksFileBeanDao.Properties.FileId.eq(fileBean.getFileId())).unique();
                            sourceFileBean.setOssUrl(path);
                            sourceFileBean.setFileSwitchResult(2);
                            DbManager.getDaoSession().getWorksFileBeanDao().update(sourceFileBean);

                            String convertType = ConvertRepository.toConvertType(conversionType);
                            final String toFormat = ConvertRepository.getFileExtension(conversionType);
                            final String toPath = FileUtil.getFileNameWithoutSuffix(sourceFileBean.getFileTitle()) + "."+toFormat;
                            // A null currentFile, or one with an empty name, gets a new bean for
                            // the output.
                            if (currentFile == null || TextUtils.isEmpty(currentFile.getFileName())) {
                                currentFile = FileUtil.creatMyWorksFileBean(toFormat, toPath);
                            } else {
                                //入数据库，如果已经文件已经存在，直接修改并跟新到数据库。否则，直接新增到数据库。
                                WorksFileBean existingFileBean = DbManager.getDaoSession().getWorksFileBeanDao().queryBuilder()
                                        .where(WorksFileBeanDao.Properties.FileName.eq(currentFile.getFileName())).unique();
                                if (existingFileBean != null) {
                                    currentFile = existingFileBean;
                                    currentFile.setFileTitle(toPath);
                                    currentFile.setFileName(toPath);
                                    DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(currentFile);

                                } else {
                                    currentFile = FileUtil.creatMyWorksFileBean(toFormat, toPath);
                                }

                            }
                            // The result URL from this call becomes currentFile's download file.
                            ConvertApi.downloadPpt(conversionType, path, convertType, new ConvertApi.TaskCallback() {
                                @Override
                                public void onSuccess(String fileUrl) {
                                    stopFakeProgress();
                                    postProgress(100,1);
                                    currentFile.setDownloadFile(fileUrl);
                                    DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(currentFile);

                                    // The trial count is consumed only here, on success; the
                                    // earlier check only reads it. onFailure and onError only report
                                    // the failure, so failed exports and downloads do not use a trial.
                                    SPUtils.useTrialTimes(TRIAL_KEY_PREFIX + conversionType);
                                    openResultPage(currentFile);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    postToUi(() -> onConvertFailed(msg));
                                }

                                @Override
                                public void onError(String code, String msg) {
                                    postToUi(() -> onConvertFailed(msg));
                                }
                            });
                        } else {
                            postToUi(() -> onConvertFailed(msg));
                        }
                    }
                });
            }
        } else {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
        }
    }

    /**
     * Safe to call from worker threads. runOnUiThread runs the update at once on the UI thread,
     * otherwise it posts it. The two arguments reach updateProgressUi in reverse order.
     */
    final void postProgress(final int progress, int type) {
        runOnUiThread(() -> updateProgressUi(type, progress));
    }

    /**
     * Type 0 sets status 1, type 1 sets 4 and type 2 sets 7. Other types change only the bar. For
     * example, postProgress(42, 1) shows "转换中...", sets status 4 and displays 42 and "42%".
     */
    private void updateProgressUi(int type, int value) {
        switch (type) {
            case 0:
                getBinding().convertButton.setText("上传中...");
                status = 1;
                break;
            case 1:
                getBinding().convertButton.setText("转换中...");
                status = 4;
                break;

            case 2:
                getBinding().convertButton.setText("下载中...");
                status = 7;
                break;

            default:
        }
        getBinding().progressBar.setProgress(value);
        getBinding().progressText.setText(value + "%");
    }

    /**
     * Runs on a TaskExecutor thread and follows the same render-and-save steps as
     * convertPptToImages: one Bitmap, written as a JPEG at quality 100. Its failure handlers only
     * show a toast.
     */
    private void convertImageToPdf(WorksFileBean fileBean) {
        final String path = FileUtil.getFileSavePath(fileBean);
        final File imgFile = new File(path);
        WorksFileBean newFileBean = FileUtil.creatMyWorksFileBean("jpeg");
        newFileBean.setFileSwitchResult(2);
        final File jpgFile = new File(FileUtil.getFileSavePath(newFileBean));
        Bitmap bmp = ConvertRepository.renderToBitmap(this, imgFile, new ConvertRepository.ProgressListener() {
            @Override
            public void onProgress(double progress) {
                final int value = (int) (progress * 100);
                postProgress(value, 1);
            }
        });
        // A failed render goes to the UI thread, shows a toast and leaves status and the simulated
        // progress as they were.
        if (bmp == null) {
            postToUi(FormatConversionActivity.this::onImageRenderFailed);
            return;
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(jpgFile));
            boolean result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Closing first flushes the buffer, so jpgFile.length() reads the complete file.
            bos.close();
            Logger.log("++++++" + result);
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
            if (result) {
                newFileBean.setFileSize(jpgFile.length());
                DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(newFileBean);
                // A trial is used only after the JPEG is written and its row inserted.
                SPUtils.useTrialTimes(TRIAL_KEY_PREFIX + conversionType);
                openResultPage(newFileBean);
            } else {
                postToUi(FormatConversionActivity.this::onImageSaveFailed);
            }
        } catch (IOException e) {
            e.printStackTrace();
            postToUi(FormatConversionActivity.this::onImageIoFailed);
        }
    }

    /**
     * Unlike the onPpt* handlers, these six handlers only show a toast and do not call
     * onConvertFailed, so status is not set to 3.
     */
    private void onImageIoFailed() {
        showToast("转换失败");
    }

    private void onImageSaveFailed() {
        showToast("转换失败");
    }

    private void onImageRenderFailed() {
        showToast("转换失败");
    }

    private void onPdfIoFailed() {
        showToast("转换失败");
    }

    private void onPdfSaveFailed() {
        showToast("转换失败");
    }

    private void onPdfRenderFailed() {
        showToast("转换失败");
    }

    /**
     * Worker-thread renderer for type 2 reached from convertToPdf. It has the same steps as
     * convertPptToImages and uses the onPdf* toast-only handlers for failures.
     */
    private void convertPdfToImages(WorksFileBean fileBean) {
        final String path = FileUtil.getFileSavePath(fileBean);
        final File pdfFile = new File(path);

        WorksFileBean newFileBean = FileUtil.creatMyWorksFileBean("jpeg");
        newFileBean.setFileSwitchResult(2);
        final File imgFile = new File(FileUtil.getFileSavePath(newFileBean));
        // Progress fractions become percentages, for example 0.5 becomes 50, posted as type 1.
        Bitmap bmp = ConvertRepository.renderToBitmap(this, pdfFile, new ConvertRepository.ProgressListener() {
            @Override
            public void onProgress(double progress) {
                final int value = (int) (progress * 100);
                postProgress(value, 1);
            }
        });
        if (bmp == null) {
            postToUi(FormatConversionActivity.this::onPdfRenderFailed);
            return;
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));
            boolean result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.close();
            Logger.log("++++++" + result);
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
            // compress returned true, so the JPEG exists and its length is stored before the row
            // is inserted.
            if (result) {
                newFileBean.setFileSize(imgFile.length());
                DbManager.getDaoSession().getWorksFileBeanDao().insertOrReplace(newFileBean);
                SPUtils.useTrialTimes(TRIAL_KEY_PREFIX + conversionType);
                openResultPage(newFileBean);
            } else {
                postToUi(FormatConversionActivity.this::onPdfSaveFailed);
            }
        } catch (IOException e) {
            e.printStackTrace();
            postToUi(FormatConversionActivity.this::onPdfIoFailed);
        }
    }

    // 导出完成后、结果下载前显示的模拟转换进度
    int fakeProgress = 0;

    /**
     * Ends the simulated progress: the pending step is dropped and the next conversion starts
     * again from 0.
     */
    private void stopFakeProgress() {
        // Any queued tick is removed before the counter resets. Otherwise an old tick could post a
        // stale value after the reset.
        removeUiCallbacks();
        fakeProgress = 0;
    }

    /**
     * A failed upload or conversion stops the progress and lets the file be converted again
     * (status 3).
     */
    private void onConvertFailed(String msg) {
        stopFakeProgress();
        // Status 3 lets onBackPressed leave at once and lets handleConvertClick start the
        // conversion again.
        status = 3;
        getBinding().convertButton.setText("重新转换");
        showToast(msg);
    }

    /**
     * Schedules a single tick 1666 ms later. Each tick then schedules this method again.
     */
    private void startFakeProgress() {
        postDelayedToUi(() -> tickFakeProgress(), 1666);
    }

    /**
     * Each tick schedules startFakeProgress 1666 ms later, which waits another 1666 ms, so ticks
     * come 3332 ms apart. The first tick shows 1% at 1666 ms and the second shows 2% at 4998 ms.
     * The chain ends once the count reaches 100, about 331.5 s after it starts, unless
     * stopFakeProgress removes it earlier.
     */
    private void tickFakeProgress() {
        if (getBinding().convertButton != null) {
            // The pre-increment makes the shown value equal the number of ticks so far. Type 1
            // keeps status at 4.
            postProgress(++fakeProgress, 1);
            if (fakeProgress < 100) {
                postDelayedToUi(this::startFakeProgress, 1666);
            }
        }
    }
}
