/*
 * Searches templates by the keyword typed in the search field and shows them ten per page in a
 * grid. Pull-to-refresh reloads page one and pull-up loads the next page. The submit button,
 * refresh and load-more listeners all lead to requestTemplates, which posts the query to the
 * backend and merges the returned records into the shared templates list that the adapter shows.
 * pageNo and isLoading are shared state: search resets to page one and ignores repeat taps until a
 * response arrives. Tapping a result either opens a preview or, when an outline id was passed in,
 * marks it selected and posts it on the event bus.
 */
package com.velbedor.pptsq.aiui.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.huaweicloud.sdk.core.utils.StringUtils;
import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.adapter.rv.TemplateAdapter;
import com.velbedor.pptsq.manager.ConfigManager;
import com.velbedor.pptsq.network.bean.BaseNetListBean;
import com.velbedor.pptsq.network.bean.ListPptTemplateItemBean;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.SPUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import callback.ResponseCallback;

import app.binding.MaterialTemplaterSearchBinding;

import tools.DeviceUtils;

public class MaterialTemplateSearchActivity extends BaseVBActivity<MaterialTemplaterSearchBinding> {
    /**
     * Created once in setupRecyclerView; the response callbacks notify it, so no request may start
     * before initView has built it.
     */
    private TemplateAdapter adapter;
    /**
     * List handed to the adapter at setup and then changed in place by the callbacks, with each
     * change followed by an adapter notification.
     */
    private List<ListPptTemplateItemBean> templates = new ArrayList<>();
    /**
     * 1-based number of the last page requested; search and refresh set it to 1, load-more adds
     * one.
     */
    private int pageNo  = 1;
    /**
     * Set by search and cleared when a response arrives or the keyword is empty, so a second tap
     * during a request does nothing.
     */
    private boolean isLoading = false;
    /**
     * Read from the launching intent; when it is empty or missing, item taps open a preview
     * instead of posting a selection.
     */
    private String outlineId;

    private void setListeners()
    {
        getBinding().submitLl.setOnClickListener(this::onSearchClick);
    }

    /**
     * 调用后台搜索模板的接口，并将结果显示在界面上
     */
    private void requestTemplates(String keywords, int page) {
        // Body sent as JSON: the keywords, the page, a fixed page size of 10 and isCustomCover set
        // to true.
        Map<String, Object> map = new HashMap<>();
        map.put("keywords", keywords);
        map.put("pageNo", page);
        map.put("pageSize", 10);
        map.put("isCustomCover", true);
        ChatApiClient.requestChecked(BaseApplication.getInstance(), "1047", GsonUtils.beanToJson(map), 0, new ResponseCallback() {
            @Override
            public void onFailed(String failedMsg) {
                // Cleared on failure so the next search can run. The current list is left as it
                // was, the indicator is finished and a failed page is asked again next time.
                isLoading = false;
                if (1 == page) {
                    getBinding().commonSl.finishRefresh(false);
                } else {
                    pageNo = page - 1;
                    getBinding().commonSl.finishLoadMore(false);
                }
                showToast("获取通用模板列表失败");
                showToast(failedMsg);
            }

            @Override
            public void onError(String status, String msg) {
                // Errors take the failure path; the status is dropped and only the message is
                // shown.
                onFailed(msg);
            }

            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onSuccess(String data) {
                Type type = new TypeToken<BaseNetListBean<ListPptTemplateItemBean>>() {
                }.getType();
                // allResult or any level inside it may be null, which is checked before each use
                // below.
                BaseNetListBean<ListPptTemplateItemBean> allResult = GsonUtils.buildGson().fromJson(data, type);
                if (1 == page) {
                    // A first page replaces the list, so old results are removed and the refresh
                    // indicator is finished before new records are added.
                    templates.clear();
                    adapter.notifyDataSetChanged();
                    getBinding().commonSl.finishRefresh(true);
                    if (allResult != null && allResult.getData() != null) {
                        // The prefix URL is stored under PPT_LINK from first-page responses only.
                        SPUtils.put("PPT_LINK", allResult.getData().getPrefixUrl());
                    }
                } else {
                    getBinding().commonSl.finishLoadMore(true);
                }
                // A missing or empty record list leaves the list as it is and only shows a toast;
                // on page one the list was just cleared, so the empty view appears.
                if ((null == allResult) || (null == allResult.getData()) || null == allResult.getData().getRecord() || allResult.getData().getRecord().isEmpty()) {
                    showToast("暂无相关模板");
                } else {
                    // Example: with 10 items shown and 10 new records, startPosition is 10 and
                    // positions 10 to 19 are announced as inserted.
                    int startPosition = templates.size();
                    templates.addAll(allResult.getData().getRecord());
                    adapter.notifyItemRangeInserted(startPosition, templates.size() - startPosition);
                }
                if (1 != page) {
                    getBinding().commonSl.finishLoadMore();
                } else {
                    // The empty view is only updated for page one, since appending a page never
                    // empties the list.
                    if (templates.isEmpty()) {
                        getBinding().includeEmpty.emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        getBinding().includeEmpty.emptyLayout.setVisibility(View.GONE);
                    }
                }
                isLoading = false;
            }
        });
    }

    private void onSearchClick(View view)
    {
        search();
    }


    private void onLoadMore(RefreshLayout refreshLayout)
    {
        // With an empty search field there is nothing to page, so the indicator is just finished.
        if (!Objects.equals(getBinding().searchEt.getText().toString(), "")) {
            // Incremented before the request and restored if it fails.
            pageNo += 1;
            requestTemplates(getBinding().searchEt.getText().toString(), pageNo);
        } else {
            getBinding().commonSl.finishLoadMore(true);
        }
    }

    private void onRefresh(RefreshLayout refreshLayout)
    {
        if (!Objects.equals(getBinding().searchEt.getText().toString(), "")) {
            // Refresh restarts from page one; the success callback clears the old list before
            // adding new records.
            pageNo = 1;
            requestTemplates(getBinding().searchEt.getText().toString(), pageNo);
        } else {
            getBinding().commonSl.finishRefresh(true);
        }
    }

    private void search()
    {
        // Ignored while a search request is still waiting for its response.
        if (!isLoading) {
            isLoading = true;
            pageNo = 1;
            startSearch(getBinding().searchEt.getText().toString());
        }
    }

    /**
     * 初始化RecyclerView及其adapter，并为adapter设置数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setupRecyclerView() {
        // Runs before any search, while templates is still empty, so the empty view is shown at
        // start.
        if (templates.isEmpty()) {
            getBinding().includeEmpty.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            getBinding().includeEmpty.emptyLayout.setVisibility(View.GONE);
        }
        adapter = new TemplateAdapter();
        adapter.setData(templates);
        adapter.setOnItemClickListener(this::onItemClick);
        // Tablets get four columns, other devices two.
        int spanCount = DeviceUtils.isPad(this)?4:2;
        getBinding().templateRv.setLayoutManager(new GridLayoutManager(this, spanCount));
        getBinding().templateRv.setAdapter(adapter);
    }

    /**
     * 根据搜索关键词进行模板搜索，并更新界面上的结果显示。
     */
    @SuppressLint("NotifyDataSetChanged")
    private void startSearch(String keywords) {
        // An empty keyword sends no request: the list is cleared, the empty view shown and
        // isLoading reset here, since no callback will run to do it.
        if (!Objects.equals(keywords, "")) {
            requestTemplates(keywords, pageNo);
        }
        else {
            templates.clear();
            adapter.notifyDataSetChanged();
            getBinding().includeEmpty.emptyLayout.setVisibility(View.VISIBLE);
            isLoading = false;
        }
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
    {
        ListPptTemplateItemBean template = this.adapter.getItem(position);
        // Without an outline id the template opens in PPTPreviewActivity with its id, name, cover,
        // collect status and download link; the file name is also passed as MainIdea.
        if (StringUtils.isEmpty(outlineId)){
            Intent intent = new Intent(this, PPTPreviewActivity.class);
            intent.putExtra("PPTUrl", ConfigManager.getInstance().getBaseUrl() + "0");
            intent.putExtra("MainIdea", template.getFileName());
            intent.putExtra("TemplateId", template.getId());
            intent.putExtra("TemplateName", template.getFileName());
            intent.putExtra("TemplateCover", template.getCover());
            intent.putExtra("CollectStatus", template.getStatus());
            intent.putExtra("DownloadLink", template.getFileLink());
            startActivity(intent);
        }else {
            // With an outline id the tap selects the item in the grid and posts it under the
            // "refresh" tag as a refresh_template event, leaving this screen open.
            this.adapter.setSelectedPosition(position);
            RefreshEvent event = new RefreshEvent("refresh_template");
            event.setData(template);
            RxBus.get().post("refresh", event); // 发送事件
        }

    }

    private void initTemplateList() {
        setupRecyclerView();
    }

    @Override
    protected void initView() {
        RxBus.get().register(this);
        setupTitleBar(getBinding().includeTitle.commonEmpty);
        setToolbarTitle("搜索");
        outlineId = getIntent().getStringExtra("OutlineId");
        getBinding().commonSl.setOnRefreshListener(this::onRefresh);
        getBinding().commonSl.setOnLoadMoreListener(this::onLoadMore);
        // The adapter is built before setListeners lets the submit button start requests, because
        // the callbacks notify it.
        initTemplateList();
        setListeners();
    }
}
