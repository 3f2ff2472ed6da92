/*
 * Shows one paged grid of templates from request 1047, filtered by the label and keywords in its
 * arguments. The refresh gesture loads firstPage and replaces the list; load-more asks for pageNo
 * + 1 and appends. pageNo records the last page the server answered, and items is the single list
 * the adapter shows. loaded makes onResume start the first refresh only once. A tap opens
 * PPTPreviewActivity with the template and the OutlineId from the arguments.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.main.PPTPreviewActivity;
import com.velbedor.pptsq.aiui.adapter.rv.MaterialTemplateRVAdapter;
import com.velbedor.pptsq.manager.ConfigManager;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.network.bean.BaseNetListBean;
import com.velbedor.pptsq.network.bean.OfficeDTO;
import com.velbedor.pptsq.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResponseCallback;
import tools.DeviceUtils;

/** A page of the templates tab: the catalogue (1047) of a label / keywords (null: all), paged; a tap opens the preview. */
public class MaterialListFragment extends Fragment {
    private static final int PAGE_SIZE = 10;
    private final List<OfficeDTO> items = new ArrayList<>();
    private MaterialTemplateRVAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The last page the server answered. It starts at 1 and is overwritten by each successful
     * load.
     */
    private int pageNo = 1;
    /**
     * Set only when autoRefresh reports that it started, so a refused start is tried again on the
     * next resume.
     */
    private boolean loaded;

    /** outlineId goes with an opened template; firstPage / pageSize 0: 1 / 10. */
    public static Fragment createItem(String labelName, String keywords, String outlineId, int firstPage, int pageSize) {
        // For example, firstPage 0 or -3 becomes 1 and pageSize 0 or -5 becomes 10; larger values
        // pass through unchanged.
        Bundle args = new Bundle();
        args.putString("labelName", labelName);
        args.putString("keywords", keywords);
        args.putString("OutlineId", outlineId);
        args.putInt("firstPage", Math.max(firstPage, 1));
        args.putInt("pageSize", pageSize > 0 ? pageSize : PAGE_SIZE);
        MaterialListFragment fragment = new MaterialListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.m_recycler_view);
        refreshLayout = view.findViewById(R.id.m_srl);
        adapter = new MaterialTemplateRVAdapter();
        adapter.setData(items);
        adapter.setOnItemClickListener((a, v, position) -> openPreview(adapter.getItem(position)));
        // Four columns on tablets, two on phones.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), DeviceUtils.isPad(requireContext()) ? 4 : 2));
        recyclerView.setAdapter(adapter);
        // Every load reads getArguments, so the fragment must be created through createItem.
        refreshLayout.setOnRefreshListener(layout -> load(getArguments().getInt("firstPage")));
        refreshLayout.setOnLoadMoreListener(layout -> load(pageNo + 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            // autoRefresh fires the refresh listener, which calls load with firstPage.
            loaded = refreshLayout.autoRefresh();
        }
    }

    private void load(int page) {
        Bundle args = getArguments();
        Map<String, Object> map = new HashMap<>();
        // A null label or null keywords are sent as empty strings.
        map.put("keywords", args.getString("keywords") == null ? "" : args.getString("keywords"));
        map.put("labelName", args.getString("labelName") == null ? "" : args.getString("labelName"));
        map.put("pageNo", page);
        map.put("pageSize", args.getInt("pageSize"));
        map.put("isCustomCover", true);
        ChatApiClient.requestChecked(requireContext(), "1047", GsonUtils.beanToJson(map), 0, new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                if (getView() == null) {
                    return;
                }
                BaseNetListBean<OfficeDTO> result = GsonUtils.buildGson().fromJson(body,
                        new TypeToken<BaseNetListBean<OfficeDTO>>() {
                        }.getType());
                List<OfficeDTO> records = result == null || result.getData() == null ? null : result.getData().getRecord();
                // The page number decides refresh versus load-more. With firstPage 1, load(1)
                // clears the list and finishes the refresh, while load(2) appends.
                boolean first = page == args.getInt("firstPage");
                if (first) {
                    items.clear();
                    refreshLayout.finishRefresh(true);
                }
                // Set even when the page comes back empty; an empty page 3, for example, leaves
                // pageNo at 3 with no-more-data shown.
                pageNo = page;
                // An empty first page leaves the list empty without marking that there is no more
                // data.
                if (records == null || records.isEmpty()) {
                    if (!first) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    items.addAll(records);
                    refreshLayout.finishLoadMore(true);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
                // Both are finished because the failed call may have been either one. pageNo is
                // unchanged, so the next load-more asks for the same page again.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    private void openPreview(OfficeDTO item) {
        Intent intent = new Intent(requireActivity(), PPTPreviewActivity.class);
        intent.putExtra("PPTUrl", ConfigManager.getInstance().getBaseUrl() + "0");
        intent.putExtra("MainIdea", item.getFileName());
        intent.putExtra("TemplateId", item.getId());
        intent.putExtra("CollectStatus", item.getStatus());
        // Null when createItem was given a null outlineId.
        intent.putExtra("OutlineId", getArguments().getString("OutlineId"));
        startActivity(intent);
    }
}
