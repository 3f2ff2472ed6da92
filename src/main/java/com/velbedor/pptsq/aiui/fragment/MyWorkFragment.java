/*
 * Shows the signed-in user's works in a two-column grid, loaded from the server one page at a time
 * through a pull-to-refresh layout. Tapping an item opens a preview, and its menu offers export,
 * rename or delete. initData registers with RxBus, wires the adapter and refresh listeners and
 * starts the first refresh, and onDestroy unregisters. The shared workItems list backs the
 * adapter, and page tracks the last page requested. The menu records selectedPosition, which the
 * rename and delete paths read to update the adapter row once the server replies. Export checks
 * membership and a storage permission, asks the server for a file URL, then downloads the file and
 * registers it with the media store.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.thread.EventThread;
import com.velbedor.baseutils.widget.ClearEditText;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.main.PPTPreviewActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.aiui.adapter.rv.WorkAdapter;
import com.velbedor.pptsq.aiui.dialog.CommonDialog;
import com.velbedor.pptsq.aiui.dialog.DownloadDialog;
import com.velbedor.pptsq.manager.ConfigManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.network.bean.BaseNetListBean;
import com.velbedor.pptsq.network.bean.WorkItemBean;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.DownloadUtil;
import com.velbedor.pptsq.utils.FileUtil;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.PermissionUtils;
import com.velbedor.pptsq.utils.SPUtils;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import com.velbedor.pptsq.aiui.fragment.WorkListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import callback.ResponseCallback;


public class MyWorkFragment extends BaseBindingFragment<WorkListView> {
    private WorkAdapter adapter;
    /**
     * Backing list given to the adapter through setNewData in initData; loadPage clears it and
     * appends to it, and follows each change with the matching adapter notify call.
     */
    private List<WorkItemBean> workItems = new ArrayList<>();


    /**
     * Number of the last page requested. onLoadMore increments it before loading, and the error
     * callbacks set it to pageNo - 1. For example, a failed load of page 3 leaves it at 2, so the
     * next load-more asks for page 3 again.
     */
    private int page = 1;
    /**
     * Adapter position of the item whose menu was last opened; showRenameDialog, submitRename and
     * the success handler of updateWork read it instead of taking the item as a parameter.
     */
    private int selectedPosition = 0;

    /**
     * pageNo starts at 1; page 1 replaces the list, later pages append to it.
     */
    private void loadPage(int pageNo) {
        // Without a login no request is sent, but the refresh layout is still told the operation
        // ended unsuccessfully so its indicator stops; page 1 ends a refresh, any other page ends
        // a load-more.
        if (!UserManager.getInstance().isLogin()) {
            if (pageNo == 1) {
                getBinding().refreshLayout.finishRefresh(false);
            } else {
                getBinding().refreshLayout.finishLoadMore(false);
            }
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("pageNo", pageNo);
        // Page size is fixed at 20 records per request.
        paramMap.put("pageSize", 20);
        paramMap.put("taskId", null);
        paramMap.put("time", System.currentTimeMillis());
        paramMap.put("isCustomCover", true);

        String json = GsonUtils.beanToJson(paramMap);
        // Every callback branch below ends the refresh or load-more state that triggered this
        // call, so the layout never stays stuck loading.
        ChatApiClient.requestChecked(requireContext(), "1046", json, 0, new ResponseCallback() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onSuccess(String result) {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
                // a BaseNetListBean holding WorkItemBean records.
                Type type = new TypeToken<BaseNetListBean<WorkItemBean>>() {

                }.getType();
                BaseNetListBean<WorkItemBean> baseNetListBean = GsonUtils.buildGson().fromJson(result, type);
                // A first-page load empties the list and notifies the adapter before new records
                // arrive, so a refresh never shows old rows mixed with new ones; it also stores
                // the response's prefix URL under PPT_LINK_WORK.
                if (pageNo == 1) {
                    workItems.clear();
                    adapter.notifyDataSetChanged();
                    getBinding().refreshLayout.finishRefresh(true);
                    if (baseNetListBean != null && baseNetListBean.getData() != null) {
                        SPUtils.put("PPT_LINK_WORK", baseNetListBean.getData().getPrefixUrl());
                    }
                } else {
                    getBinding().refreshLayout.finishLoadMore(true);
                }
                // A missing or empty record list ends paging. On a later page the footer switches
                // to no-more-data. On page 1 the list was just cleared above, so the empty view is
                // always made visible.
                if (baseNetListBean == null || baseNetListBean.getData() == null || baseNetListBean.getData().getRecord() == null || baseNetListBean.getData().getRecord().isEmpty()) {
                    if (pageNo != 1) {
                        getBinding().refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (workItems.isEmpty()) {
                            getBinding().emptyLayout.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            getBinding().emptyLayout.emptyView.setVisibility(View.GONE);
                        }
                    }
                    return;
                }
                getBinding().emptyLayout.emptyView.setVisibility(View.GONE);
                // New records go after the current end and only that range is notified; for
                // example, with 20 items shown and 15 records returned, start is 20 and the count
                // is 35 - 20 = 15.
                int start = workItems.size();
                workItems.addAll(baseNetListBean.getData().getRecord());
                adapter.notifyItemRangeInserted(start, workItems.size() - start);
            }

            @Override
            public void onError(String status, String msg) {
                // onError and onFailed handle a failure the same way: stop the indicator, and for
                // a later page roll page back.
                if (pageNo == 1) {
                    getBinding().refreshLayout.finishRefresh(false);
                } else {
                    page = pageNo - 1;
                    getBinding().refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (pageNo == 1) {
                    getBinding().refreshLayout.finishRefresh(false);
                } else {
                    page = pageNo - 1;
                    getBinding().refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Runs on the main thread for events tagged "refresh"; both the SHOW_MY_WORK and login types
     * call autoRefresh, which fires the refresh listener and so reloads page 1.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("refresh")})
    public void onRefresh(RefreshEvent event) {
        if ("SHOW_MY_WORK".equals(event.type)) {
            getBinding().refreshLayout.autoRefresh();
        } else if ("login".equals(event.type)) {
            getBinding().refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initData so the bus holds no reference after the
        // fragment is gone.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Time of the last export tap that was acted on; taps less than CLICK_INTERVAL (500 ms) later
     * are ignored by onExportClicked.
     */
    private long lastClickTime = 0;
    private static final long CLICK_INTERVAL = 500;

    @Override
    protected void initData() {
        RxBus.get().register(this);
        getBinding().emptyLayout.emptyView.setVisibility(View.GONE);
        adapter = new WorkAdapter();
        // A click on a child view of an item stores its position and opens that item's menu;
        // MyWorkFragment.this.adapter is needed because the parameter named adapter hides the
        // field.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectedPosition = position;
                showItemMenu(MyWorkFragment.this.adapter.getItem(position));
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Status values 2 and 0 only show a toast and stop; any other status opens the
                // preview with the item's name, outline id, record id, task id and a URL made from
                // the configured base URL plus "2".
                WorkItemBean item = MyWorkFragment.this.adapter.getItem(position);
                if (item.getStatus() == 2) { //失败
                    showToast(R.string.生成失败);
                    return;
                }
                if (item.getStatus() == 0) { //生成中
                    showToast(R.string.正在生成中);
                    return;
                }
                Intent intent = new Intent(requireActivity(), PPTPreviewActivity.class);
                intent.putExtra("MainIdea", item.getPptName());
                intent.putExtra("PPTUrl", ConfigManager.getInstance().getBaseUrl() + "2");
                intent.putExtra("OutlineId", item.getOutlineId());
                intent.putExtra("RecordId", item.getId());
                intent.putExtra("TaskId", item.getTaskId());
                startActivity(intent);
            }
        });
        adapter.setNewData(workItems);


        getBinding().recyclerView.setAdapter(adapter);
        // Two-column grid.
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));

        // A pull-to-refresh resets to page 1 and a load-more requests the next page; autoRefresh
        // then starts the first load.
        getBinding().refreshLayout.setOnRefreshListener(this::onRefreshFirstPage);
        getBinding().refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        getBinding().refreshLayout.autoRefresh();
    }

    public static MyWorkFragment newInstance() {
        return new MyWorkFragment();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The counter is advanced before the request is sent, and set back if the request fails.
        loadPage(++page);
    }

    private void onRefreshFirstPage(RefreshLayout refreshLayout) {
        page = 1;
        loadPage(page);
    }

    /**
     * Non-members are sent to VipCenterActivity. Without MANAGE_EXTERNAL_STORAGE,
     * Utils.goPermission is called with a rationale and this call stops. Once the permission is
     * granted, the user has to tap export again.
     */
    private void exportWork(WorkItemBean data) {
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(requireActivity(), VipCenterActivity.class));
            return;
        }
        if (!PermissionUtils.checkPermission(requireContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ArrayList<String> tips = new ArrayList<>();
            tips.add("存储权限用于保存ppt文件到本地sd卡");
            ArrayList<String> permission = new ArrayList<>();
            permission.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(requireContext(), tips, permission);
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("outlineId", data.getOutlineId());

        String json = GsonUtils.beanToJson(paramMap);
        // The response's data URL is the file that gets downloaded; the item's pptName becomes the
        // saved file name.
        ChatApiClient.requestChecked(requireContext(), "1068", json, 0, new ResponseCallback() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onSuccess(String result) {
                Type type = new TypeToken<BaseNetListBean<WorkItemBean>>() {

                }.getType();
                BaseNetListBean<WorkItemBean> baseNetListBean = GsonUtils.buildGson().fromJson(result, type);
                // The parsed response is passed on to downloadFile.
                downloadFile(baseNetListBean.getData().getUrl(), data.getPptName());
            }

            @Override
            public void onError(String status, String msg) {
                showToast(msg);
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
            }
        });

    }

    private void showItemMenu(WorkItemBean item) {
        // Bottom menu for one item. Export, delete and rename each close the menu before acting.
        // Export and delete take the item from this call, while rename looks it up again through
        // selectedPosition.
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<CommonDialog.CommonDialogBuilder>(requireContext());
        builder.setLayout(R.layout.dialog_work_menu)
                .setGravity(Gravity.BOTTOM)
                .setStyle(R.style.DialogStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.cancel_iv, MyWorkFragment::dismissMenu)
                .setOnClickListener(R.id.export_ll, (dialog, view) -> onExportClicked(item, dialog, view))
                .setOnClickListener(R.id.delete_ll, (dialog, view) -> onDeleteClicked(item, dialog, view))
                .setOnClickListener(R.id.rename_ll, (dialog, view) -> onRenameClicked(dialog, view));
        builder.show();

    }

    private static void dismissMenu(CommonDialog dialog, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onRenameClicked(CommonDialog dialog, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        showRenameDialog();
    }

    private void onDeleteClicked(WorkItemBean item, CommonDialog dialog, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        updateWork(item, null, "1");
    }

    /**
     * One request covers both rename and delete. pptName is sent only when non-empty, and delFlag
     * "-1" leaves delFlag out. For example, delete calls (item, null, "1") and sends id and
     * delFlag; rename calls (item, "Plan", "-1") and sends id and pptName only.
     */
    private void updateWork(WorkItemBean item, String pptName, String delFlag) {
        showLoading(getString(R.string.请稍后));
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", item.getId());
        if (!StringUtil.isEmpty(pptName)) {
            paramMap.put("pptName", pptName);
        }
        if (!"-1".equals(delFlag)) {
            paramMap.put("delFlag", delFlag);
        }

        String json = GsonUtils.beanToJson(paramMap);
        ChatApiClient.requestChecked(requireContext(), "1048", json, 0, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // On success a delete removes the row at selectedPosition; any other call writes
                // the new name into that row's item and redraws only that row.
                if ("1".equals(delFlag)) {
                    adapter.remove(selectedPosition);
                    showToast("删除成功");
                    return;
                }
                adapter.getItem(selectedPosition).setPptName(pptName);
                adapter.notifyItemChanged(selectedPosition);
            }

            @Override
            public void onFailed(String msg) {
                // A failure leaves the list unchanged.
                showToast(R.string.操作失败);
                hideLoading();
            }
        });
    }

    private void showRenameDialog() {
        // Centered rename dialog; submit goes through submitRename, which needs the builder to
        // read the input field.
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder<CommonDialog.CommonDialogBuilder>(requireContext());
        builder.setLayout(R.layout.dialog_rename)
                .setGravity(Gravity.CENTER)
                .setStyle(R.style.DialogStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.cancel_tv, MyWorkFragment::dismissDialog)
                .setOnClickListener(R.id.submit_tv, (dialog, view) -> submitRename(builder, dialog, view));
        ClearEditText editText = (ClearEditText) builder.findViewById(R.id.input_cet);
        // The input starts with the selected item's current name.
        editText.setText(adapter.getItem(selectedPosition).getPptName());
        builder.show();
    }

    private static void dismissDialog(CommonDialog dialog, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void submitRename(CommonDialog.CommonDialogBuilder builder, CommonDialog dialog, View view) {
        // An empty name shows a toast and keeps the dialog open, so the user can correct it
        // without reopening the menu.
        ClearEditText cet = (ClearEditText) builder.findViewById(R.id.input_cet);
        String pptTheme = cet.getText().toString();
        if (StringUtil.isEmpty(pptTheme)) {
            showToast(R.string.请输入ppt主题);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // updateWork receives "-1" so that only the name is sent, not a delete flag.
        updateWork(adapter.getItem(selectedPosition), pptTheme, "-1");
    }

    private void onExportClicked(WorkItemBean item, CommonDialog dialog, View view) {
        long currentTime = System.currentTimeMillis();
        // Quick repeated taps within CLICK_INTERVAL of the last accepted one do nothing, so a
        // double tap cannot start two exports.
        if (currentTime - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTime;
            if (dialog != null) {
                dialog.dismiss();
            }
            exportWork(item);
        }
    }

    private void downloadFile(String url, String pptName) {
        // The saved name joins the work's name with the URL's extension; for example, if
        // getExtensionName returns "pptx" for the URL and the name is "Plan", the file is
        // "Plan.pptx".
        String postfix = FileUtil.getExtensionName(url);
        DownloadDialog.download(requireActivity(), url, pptName + "." + postfix, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                String savedPath = file.getAbsolutePath();
                showToast(getString(R.string.导出成功_) + savedPath);
                // Registers the saved file in the external MediaStore files table with a
                // presentation MIME type and times in seconds; any exception is printed and
                // swallowed, so the scan broadcast and the final toast still run.
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, savedPath);
                    values.put(MediaStore.MediaColumns.TITLE, file.getName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                    values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                    values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                    requireActivity().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Asks the media scanner to index the single downloaded file by its file URI.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//扫描单个文件
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                requireActivity().sendBroadcast(mediaScanIntent);

                showToast(getString(R.string.保存成功_路径_) + savedPath);
            }

            @Override
            public void onDownloadFailed(String message) {
                // The downloader's message is appended to the failure text.
                showToast(getString(R.string.导出失败_) + message);
            }
        });
    }

}
