/*
 * Inflates fragment_my_work and exposes its SmartRefreshLayout, its RecyclerView and the included
 * empty-state view as fields, each found once by id; callers get an instance only through inflate.
 */
package com.velbedor.pptsq.aiui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velbedor.pptsq.R;

/** Views of fragment_my_work: the refreshable grid of works and the "no works" block (item_empty_work). */
public final class WorkListView implements ViewBinding {
    /** The included item_empty_work. */
    public static final class EmptyLayout {
        @NonNull
        public final View emptyView;

        /**
         * Keeps the included layout's root view as it is; none of its children are looked up here.
         */
        EmptyLayout(@NonNull View root) {
            this.emptyView = root;
        }
    }

    @NonNull
    private final View rootView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EmptyLayout emptyLayout;

    private WorkListView(@NonNull View rootView) {
        this.rootView = rootView;
        this.refreshLayout = rootView.findViewById(R.id.m_srl);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        // An id set on an include applies to the included root, so m_empty_work finds the
        // item_empty_work root that EmptyLayout wraps.
        this.emptyLayout = new EmptyLayout(rootView.findViewById(R.id.m_empty_work));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WorkListView inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other binding, the root is inflated unattached so it gets the parent's layout
        // params, and it is added only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_my_work, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new WorkListView(root);
    }
}
