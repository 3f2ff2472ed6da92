/*
 * Shows a generated or template PPT in a WebView and links the page's JavaScript to native login,
 * export, download and navigation. initData reads the fragment arguments, clears web storage, sets
 * up the WebView clients and registers two JavaScript bridges before loading the page. The page
 * then calls back into JsBridge (loadJosn, endFlow, startDownload and others) and into
 * PptWebHelper's download callback. The host calls exportPpt or executeEdit, which in turn call
 * page functions through javascript: URLs. The shared int status and downloadType fields carry
 * state between these host-driven and page-driven calls, which may arrive in any order.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.AppConfig;
import com.velbedor.pptsq.AppConstants;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.main.PPTPreviewActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.aiui.dialog.CommonDialog;
import com.velbedor.pptsq.aiui.dialog.DownloadDialog;
import com.velbedor.pptsq.manager.ConfigManager;
import com.velbedor.pptsq.manager.ExportManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.network.bean.RecordData;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.Base64DES;
import com.velbedor.pptsq.utils.DownloadUtil;
import com.velbedor.pptsq.utils.FileUtil;
import com.velbedor.pptsq.utils.PermissionUtils;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.UmengUtil;
import com.velbedor.pptsq.utils.Utils;
import com.velbedor.pptsq.webview.PptWebHelper;

import com.velbedor.pptsq.aiui.fragment.PptPreviewBinding;
import callback.OnItemsClickListener;
import logging.Logger;
import titles.DialogTitles;

import java.io.File;
import java.util.ArrayList;

/**
 * Hosts the preview page; every page call and every host call checks that the fragment is still
 * attached before touching the binding or the activity.
 */
public class WebPptFragment extends BaseBindingFragment<PptPreviewBinding> {
    //ppt 预览模板url
    String pptUrl;
    //ppt 名称
    String mainIdea;
    /**
     * Request payload from the arguments; when it is non-empty the page gets it through
     * sendUserInfo instead of a built request, and only then do the success stat and the refresh
     * event fire.
     */
    String params;
    //模板id
    String templateId;
    /**
     * Passed with templateId and outlineId into the param block of the request built in loadJosn.
     */
    String taskId;
    String outlineId;
    //ppt 处理状态
    int status = -1;
    /**
     * Chosen when the user picks an export option: 0 hands the finished file to ExportManager's
     * ExportToWX, any other value only shows the saved path.
     */
    int downloadType = -1;
    // 下载进度条
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Non-null only while the helper-driven progress dialog is open, so showDownloadDialog reuses
     * it rather than stacking a second one.
     */
    private CommonDialog.CommonDialogBuilder<CommonDialog.CommonDialogBuilder<?>> downloadDialog;

    /**
     * Packs the six strings under the argument keys that initData reads back; any of them may be
     * null, and a null url falls back to the configured default.
     */
    public static WebPptFragment newInstance(String urlPath, String mainIdea, String params, String id, String taskId, String outlineId) {
        Bundle bundle = new Bundle();
        bundle.putString("PPTUrl", urlPath);
        bundle.putString("MainIdea", mainIdea);
        bundle.putString("key", params);
        bundle.putString("TemplateId", id);
        bundle.putString("TaskId", taskId);
        bundle.putString("OutlineId", outlineId);
        WebPptFragment fragment = new WebPptFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends the payload to the page only for a logged-in user and sets status to 0; otherwise it
     * opens login and the page receives nothing.
     */
    private void sendUserInfoAndLoad(String params) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            status = 0;
            // Gson turns the string into a quoted and escaped JSON string, so quotes or line
            // breaks in the payload cannot end the JavaScript call early.
            getBinding().webView.loadUrl("javascript:sendUserInfo(" + new Gson().toJson(params) + ")");
            // The loading layer stays visible until endFlow hides it.
            getBinding().loadingLayout.setVisibility(View.VISIBLE);
        } else {
            Utils.goLogin(requireActivity());
        }
    }


    @Override
    public void onDestroyView() {
        // Destroys the WebView before the base class lets the binding go, so this must run first.
        getBinding().webView.destroy();
        super.onDestroyView();
    }

    public int getStatus() {
        return status;
    }

    /**
     * 导出ppt
     */
    public void exportPpt(String type) {
        // A detached fragment or a missing activity makes the request a no-op.
        if (isDetached() || getActivity() == null) {
            return;
        }
        //先检查权限
        if (!PermissionUtils.checkPermission(requireActivity(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            // Without the all-files permission the request stops after the permission screen
            // opens, and the user has to call export again.
            ArrayList<String> content = new ArrayList<>();
            content.add("存储权限用于导出文件，保存到SD卡!");
            ArrayList<String> permissonTxt = new ArrayList<>();
            permissonTxt.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(requireActivity(), content, permissonTxt);
            return;
        }
        // Status 3 means an export was already requested, so a second tap shows a wait message
        // instead of starting again.
        if (status == 3) {
            showToast(R.string.请耐心等待);
            return;
        }

        // Only "export_wx_ppt" is handled; any other type string does nothing.
        switch (type) {
            case "export_wx_ppt":
                FileUtil.exportPPT(requireActivity(), new OnItemsClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        Logger.log("position = " + position);
                        // Marks the export as in progress before the page is asked to build the
                        // file; later, status 4 or 2 replaces it.
                        status = 3;
                        // The chooser's third entry (position 2) selects the ExportToWX route, so
                        // downloadType becomes 0; any other position only saves the file.
                        if (position == 2) {
                            downloadType = 0;
                        } else {
                            downloadType = 1;
                        }
                        Logger.log("startDownloading");
                        // The page answers by starting a download, which arrives either through
                        // the WebView download listener, through PptWebHelper's callback or
                        // through JsBridge.startDownload.
                        getBinding().webView.loadUrl("javascript:startDownload()");
                    }
                });
                break;
        }
    }

    /**
     * 重新编辑
     */
    public void executeEdit() {
        // Like sendUserInfoAndLoad, this asks the page to edit only for a logged-in user and opens
        // login otherwise.
        if (isDetached() || getActivity() == null) {
            return;
        }
            if (UserManager.getInstance().isLogin()) {
                getBinding().webView.loadUrl("javascript:executiveEdit()");
            } else {
                Utils.goLogin(requireActivity());
            }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // The fragment registers on RxBus here, so each call to initData adds a registration.
        RxBus.get().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pptUrl = bundle.getString("PPTUrl");
            mainIdea = bundle.getString("MainIdea");
            params = bundle.getString("key");
            templateId = bundle.getString("TemplateId");
            taskId = bundle.getString("TaskId");
            outlineId = bundle.getString("OutlineId");
            //需要截取一下名称
            if (StringUtil.isNotEmpty(mainIdea)) {
                // Names longer than 18 characters are cut, so a 25-character idea keeps its first
                // 18 characters, and the download becomes those 18 characters plus ".pptx".
                if (mainIdea.length() > 18) {
                    Logger.log("mMainIdea 截取前 ::" + mainIdea);
                    mainIdea = mainIdea.substring(0, 18);
                }
            }
        }
        Logger.log("urlString = " + pptUrl + ";mMainIdea = " + mainIdea + ";mParams = " + params + ";mId = " + templateId);
        //清除缓存
        getBinding().webView.clearCache(true);
        getBinding().webView.clearFormData();
        getBinding().webView.clearHistory();
        WebStorage.getInstance().deleteAllData();
        // 通过拿到 WebSettings 对象去设置
        WebSettings webSettings = getBinding().webView.getSettings();
        //打开js支持
        webSettings.setJavaScriptEnabled(true);
        // The page keeps its state in DOM storage, so the deleteAllData call above gives each load
        // a fresh store.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A page loaded over https may not pull http resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        getBinding().progressWheel.setBarWidth(Utils.dip2px(requireActivity(), 1.5f));
        getBinding().webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (!isDetached()) {
                    // The thin top bar shows only while the page is below 100 percent loaded.
                    if (100 == newProgress) {
                        getBinding().webProgressBar.setVisibility(View.GONE);
                    } else {
                        getBinding().webProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Errors are only logged here; a failed load leaves the page as it is, and status is not
        // changed.
        getBinding().webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.log("onReceivedError " + error.getDescription().toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.log("onReceivedError description = " + description + " ;failingUrl = " + failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            //拦截点击其他链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops every link navigation inside the WebView, so the page can
                // only change through the loads this class starts.
                Logger.log("url: " + url);
                //url被拦截，不加载
                return true;
            }
        });
        /**
         * 监听H5 a 标签文件下载
         */
        getBinding().webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Skips empty urls and a detached fragment; without permission it opens the permission
            // screen and the download is dropped.
            if (!TextUtils.isEmpty(url) && !isDetached() && getActivity() != null) {
                Logger.log("url：" + url);
                if (!PermissionUtils.checkPermission(requireActivity(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    ArrayList<String> content = new ArrayList<>();
                    content.add(getString(R.string.存储权限用于保存ppt文件到本地sd));
                    ArrayList<String> permissonTxt = new ArrayList<>();
                    permissonTxt.add("android.permission.MANAGE_EXTERNAL_STORAGE");
                    Utils.goPermission(requireActivity(), content, permissonTxt);
                    return;
                }
                // A blob url exists only inside the page, so JavaScript from PptWebHelper reads it
                // there; an http url is fetched natively under the cut name with a .pptx ending,
                // and any other scheme is ignored.
                if (url.startsWith("blob")) {
                    Logger.log("filename：" + mainIdea);
                    getBinding().webView.loadUrl(PptWebHelper.getBlobDownloadJs(url, mimetype, mainIdea));
                } else if (url.startsWith("http")) {
                    DownloadDialog.download(requireActivity(), url, mainIdea + ".pptx", new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadFailed(String message) {
                            showToast(getString(R.string.导出失败_) + message);
                        }

                        @Override
                        public void onDownloadSuccess(File file) {
                            showToast(getString(R.string.下载成功_) + file.getAbsolutePath());
                        }
                    });
                }
            }
        });


        // The helper is exposed to the page as "Android" and reports download start, progress and
        // success through this callback.
        PptWebHelper jsHelper = new PptWebHelper(requireContext());
        //下载回调
        jsHelper.setDownloadCallback(new PptWebHelper.DownloadCallback() {

            // Progress calls that come before the dialog exists, or after resetDownloadState, are
            // ignored because progressBar is then null.
            private void setDownloadProgress(int progress) {
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    progressText.setText(String.format("%d%%", progress));
                }
            }

            private void dismissDownloadDialog() {
                if (downloadDialog == null) {
                    return;
                }
                downloadDialog.dismiss();
                downloadDialog = null;
            }

            // The first start builds a non-cancelable dialog and takes its views; a later start
            // while the dialog is still open only sets the bar back to 0.
            private void showDownloadDialog() {
                if (downloadDialog == null) {
                    downloadDialog = new CommonDialog.CommonDialogBuilder<>(requireContext());
                    downloadDialog.setLayout(R.layout.dialog_download).setGravity(Gravity.CENTER).setTitle(DialogTitles.DOWNLOAD)
                            .setCancelable(false).setCanceledOnTouchOutside(false);

                    progressBar = (ProgressBar) downloadDialog.findViewById(R.id.progress_bar);
                    progressText = (TextView) downloadDialog.findViewById(R.id.progress_tv);

                    downloadDialog.show();
                } else {
                    progressBar.setProgress(0);
                }

            }

            @Override
            public void onDownloadStart() {
                Logger.log("downloadStart");
                // Callbacks may come from the page's bridge thread, so every dialog change goes
                // through runOnUiThread.
                runOnUiThread(this::showDownloadDialog);
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                // A success after the fragment is detached leaves status and the dialog as they
                // are.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                status = 4;
                // The views are cleared before the dialog is closed, so a late progress call
                // cannot reach the closed dialog.
                resetDownloadState();
                runOnUiThread(this::dismissDownloadDialog);
                Logger.log("mDownloadType = " + downloadType);
                // downloadType was set by the export chooser; 0 hands the saved file name to
                // ExportManager, and the initial value -1 or 1 only shows a toast with the path.
                if (downloadType == 0) {
                    RecordData recordData = new RecordData();
                    recordData.setTxtFileName(FileUtil.getFileNameAndEx(filePath));
                    ExportManager.getInstance(requireActivity()).export(ExportManager.ExportType.ExportToWX, recordData);
                } else {
                    showToast(getString(R.string.保存成功_路径_) + filePath);
                }

            }

            @Override
            public void onDownloadProgress(int progress) {
                Logger.log("downloadProgress = " + progress);
                runOnUiThread(() -> setDownloadProgress(progress));
            }
        });
        // Two separate bridges: "Android" for the download helper and "trans_obj" for the flow
        // callbacks in JsBridge; both must be added before loadUrl so the first page load sees
        // them.
        getBinding().webView.addJavascriptInterface(jsHelper, "Android");
        getBinding().webView.addJavascriptInterface(new JsBridge(), "trans_obj");
        // An empty or null argument falls back to the configured default url, so pptUrl is
        // non-null when startsWith runs below.
        if (StringUtil.isEmpty(pptUrl)) {
            pptUrl = ConfigManager.getInstance().getDefaultUrl();
        }
        Logger.log("mUrl = " + pptUrl);
        // 获取当前 WebView 的布局参数
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getBinding().webView.getLayoutParams();
        // 检查是否是 officeapps 预览地址
        boolean isOfficePreview = pptUrl.startsWith("https://view.officeapps");
        // Only addresses that start with that prefix keep the layout's own margins; every other
        // page fills the view.
        if (!isOfficePreview) {
            // 非 officeapps 预览地址，设置边距为 0
            layoutParams.setMargins(0, 0, 0, 0);
            // 应用新的布局参数
            getBinding().webView.setLayoutParams(layoutParams);
        }
        // Loading starts here, and the page then calls loadJosn to ask for its data.
        getBinding().webView.loadUrl(pptUrl);
    }

    /** The download has ended: its dialog's views are let go. */
    private void resetDownloadState() {
        progressBar = null;
        progressText = null;
    }

    /**
     * Gives the host direct use of the WebView, for example for back navigation or script calls
     * that this class does not wrap.
     */
    public WebView getWebView() {
        return getBinding().webView;
    }

    /**
     * The host can override the status, for example to clear state 3 so exportPpt accepts a new
     * request.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Methods called by page JavaScript through "trans_obj"; they run off the main thread, so any
     * view work is posted to runOnUiThread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void getUserInfos() {
            Logger.log("getUserInfos");
        }


        @JavascriptInterface
        public void loadJosn(String type) {
            // The log records the thread name, which shows the call is not on the main thread.
            Logger.log("loadJosn ::type =  " + type + " ::" + Thread.currentThread().getName());
            runOnUiThread(() -> {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // With no payload the request is built here from the ids and the device or app
                // info; with a payload, login is checked and it is sent as is.
                if (StringUtil.isEmpty(params)) {
                    ParamsInfos paramsInfos = new ParamsInfos();
                    // Type "0" asks for a template preview and "2" for a saved record; other types
                    // leave cmd unset and nothing is sent.
                    if ("0".equals(type)) {
                        paramsInfos.cmd = "previewTemplate";
                    } else if ("2".equals(type)) {
                        paramsInfos.cmd = "pptRecordJson";
                    }
                    // The base block carries the same app identity and device info for both
                    // request types, and sid is always empty.
                    ParamsInfos base = new ParamsInfos();
                    base.sha1 = AppConfig.getInstance().getSha1();
                    base.userid = UserManager.getInstance().userId;
                    base.deviceid = Utils.getDeviceId(requireContext());
                    base.sid = "";
                    base.osid = "android";
                    base.lg = "zh_hans";
                    base.df = AppConstants.channel;
                    base.version = AppConfig.getInstance().getVersion();
                    base.ua = AppConfig.getInstance().getUa();
                    base.ap = "wifi";
                    base.pid = "ppt";
                    base.apiVersion = "4";
                    base.appId = "andpptsq";
                    paramsInfos.base = base;
                    ParamsInfos ids = new ParamsInfos();
                    paramsInfos.param = ids;
                    ids.templateId = templateId;
                    ids.taskId = taskId;
                    ids.outlineId = outlineId;
                    // This local shadows the params field, so the field stays empty and later
                    // endFlow calls still see no payload.
                    String params = new Gson().toJson(paramsInfos);
                    // The JSON is encrypted with a key that differs by type and passed to a page
                    // function chosen by the same type.
                    if ("0".equals(type)) {
                        String data = Base64DES.encrypt(params, "1059");
                        getBinding().webView.loadUrl("javascript:getPreviewJSON('" + data + "')");
                    } else if ("2".equals(type)) {
                        String data = Base64DES.encrypt(params, "1061");
                        getBinding().webView.loadUrl("javascript:previewWorkID('" + data + "')");
                    }

                } else {
                    sendUserInfoAndLoad(params);
                }
            });
        }

        @JavascriptInterface
        public void loadSuccess(int code, String msg) {
            Logger.log("loadSuccess code = " + code + ";message = " + msg);
            runOnUiThread(() -> {
                // Once loading succeeds, a PPTPreviewActivity host is told to refresh; other hosts
                // are ignored.
                if (getBinding().webView == null || isDetached() || getActivity() == null) {
                    return;
                }
                FragmentActivity activity = requireActivity();
                if (activity instanceof PPTPreviewActivity) {
                    ((PPTPreviewActivity) activity).refreshContent();
                }
            });
        }

        @JavascriptInterface
        public void startDownload(final String url) {
            // Saves the page-given url under the cut name with a .pptx ending, moving to the main
            // thread because the dialog needs it.
            runOnUiThread(() -> {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                FileUtil.getFileNameAndEx(url);
                DownloadDialog.download(requireActivity(), url, mainIdea + ".pptx", new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadFailed(String message) {
                        // A failure sets status 2, which ends the in-progress state so exportPpt
                        // accepts a new request.
                        status = 2;
                        showToast(getString(R.string.导出失败_) + message);
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        if (isDetached() || getActivity() == null) {
                            return;
                        }
                        // Status 4 marks the file as saved before it is registered with the media
                        // store.
                        status = 4;
                        // 获取文件路径
                        String filePath = file.getAbsolutePath();
                        showToast(getString(R.string.导出成功_) + filePath);
                        // Registering in MediaStore may throw; any exception is printed and the
                        // scan broadcast below still runs.
                        try {
                            // 写入媒体库
                            ContentResolver resolver = requireActivity().getContentResolver();
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, filePath);
                            values.put(MediaStore.MediaColumns.TITLE, file.getName());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                            // MediaStore dates are in seconds, so milliseconds are divided by
                            // 1000.
                            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                            values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);

                            resolver.insert(MediaStore.Files.getContentUri("external"), values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri fileContentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(fileContentUri);
                        requireActivity().sendBroadcast(mediaScanIntent);
                        Logger.log("mDownloadType = " + downloadType);
                        // Same choice as in the helper callback: 0 sends the file to
                        // ExportManager, anything else shows the path.
                        if (downloadType == 0) {
                            RecordData recordData = new RecordData();
                            recordData.setTxtFileName(FileUtil.getFileNameAndEx(filePath));
                            ExportManager.getInstance(requireActivity()).export(ExportManager.ExportType.ExportToWX, recordData);
                        } else {
                            showToast(getString(R.string.保存成功_路径_) + filePath);
                        }
                    }
                });


            });
        }

        @JavascriptInterface
        public void exportFile(int code, String msg) {
            Logger.log("exportFile ::code " + code + ";message = " + msg);
        }

        @JavascriptInterface
        public void endFlow(int code, String msg) {
            // A code of 200 means generation finished: status 1, the host is refreshed and a
            // success stat is sent when a payload was given.
            Logger.log("endFlow ::code " + code + ";message = " + msg);
            runOnUiThread(() -> {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (200 == code) {
                    status = 1;
                    FragmentActivity activity = requireActivity();
                    if (activity instanceof PPTPreviewActivity) {
                        ((PPTPreviewActivity) activity).refreshContent();
                    }
                    if (!StringUtil.isEmpty(params)) {
                        UmengUtil.useEvent("", "PPT生成成功");
                    }
                } else {
                    // Any other code sets status 2 and shows the page's message.
                    status = 2;
                    showToast(msg);
                    // If the message says the uses have run out, the user is sent to the VIP
                    // screen and this activity is closed; the return skips hiding the loading
                    // layer and the refresh event.
                    if (msg.contains("次数已用完")) {
                        Activity activity = getActivity();
                        Intent intent = new Intent(activity, VipCenterActivity.class);
                        startActivity(intent);
                        activity.finish();
                        return;
                    }
                    UmengUtil.useEvent("", "PPT生成失败");
                }
                // Hides the layer shown by sendUserInfoAndLoad, for both success and failure.
                getBinding().loadingLayout.setVisibility(View.GONE);
                // The "refresh" event with SHOW_MY_WORK is posted only for payload-driven runs,
                // whatever the code was.
                if (StringUtil.isNotEmpty(params)) {
                    RefreshEvent refreshEvent = new RefreshEvent("SHOW_MY_WORK");
                    RxBus.get().post("refresh", refreshEvent);
                }
            });
        }

        @JavascriptInterface
        public void error(int code, String msg) {
            // Only logs and sets status 2, and it does this on the bridge thread without posting
            // to runOnUiThread.
            Logger.log("error ::code " + code + ";message = " + msg);
            status = 2;
        }
    }
}
