/*
 * Shows the collected templates in a two-column grid backed by one items list. Each onResume
 * fetches request 1063 when the user is signed in, and shows the empty view otherwise. A
 * successful response stores its prefix URL under PPT_LINK and copies its records into items. It
 * then notifies the adapter and toggles the empty view. A tap passes the template's name, id and
 * status to PPTPreviewActivity.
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
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.main.PPTPreviewActivity;
import com.velbedor.pptsq.aiui.adapter.rv.TemplateAdapter;
import com.velbedor.pptsq.manager.ConfigManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.network.bean.BaseNetListBean;
import com.velbedor.pptsq.network.bean.ListPptTemplateItemBean;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResponseCallback;

/** The signed-in user's collected templates (1063), reloaded each time it shows; a tap opens the preview. */
public class CollectFragment extends Fragment {
    /**
     * Handed to the adapter once; load() changes its contents and calls notifyDataSetChanged
     * rather than calling setData again.
     */
    private final List<ListPptTemplateItemBean> items = new ArrayList<>();
    private TemplateAdapter adapter;
    private View emptyView;

    public static CollectFragment newInstance() {
        return new CollectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_collect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.m_empty_ll);
        RecyclerView recyclerView = view.findViewById(R.id.m_recycler_view);
        adapter = new TemplateAdapter();
        adapter.setData(items);
        adapter.setOnItemClickListener((a, v, position) -> openPreview(adapter.getItem(position)));
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the preview always fetches the list again.
        if (UserManager.getInstance().isLogin()) {
            load();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void load() {
        Map<String, Object> map = new HashMap<>();
        // Only page 1 with a size of 100 is requested, and no later page is ever asked for.
        map.put("pageNo", 1);
        map.put("pageSize", 100);
        ChatApiClient.requestChecked(requireContext(), "1063", GsonUtils.beanToJson(map), 0, new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                // The response can arrive after the view is destroyed; emptyView and the adapter
                // are left alone then.
                if (getView() == null) {
                    return;
                }
                BaseNetListBean<ListPptTemplateItemBean> result = GsonUtils.buildGson().fromJson(body,
                        new TypeToken<BaseNetListBean<ListPptTemplateItemBean>>() {
                        }.getType());
                // Cleared before the result is checked, so a response without data leaves an empty
                // list and shows the empty view.
                items.clear();
                if (result != null && result.getData() != null) {
                    // Stored even when record is null.
                    SPUtils.put("PPT_LINK", result.getData().getPrefixUrl());
                    if (result.getData().getRecord() != null) {
                        items.addAll(result.getData().getRecord());
                    }
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The preview receives the template's file name as MainIdea, plus its id and collect status;
     * no OutlineId is passed from this screen.
     */
    private void openPreview(ListPptTemplateItemBean template) {
        Intent intent = new Intent(requireActivity(), PPTPreviewActivity.class);
        intent.putExtra("PPTUrl", ConfigManager.getInstance().getBaseUrl() + "0");
        intent.putExtra("MainIdea", template.getFileName());
        intent.putExtra("TemplateId", template.getId());
        intent.putExtra("CollectStatus", template.getStatus());
        startActivity(intent);
    }
}
