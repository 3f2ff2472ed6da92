/*
 * Provides a RecyclerView adapter base whose view holders pass item and child-view clicks and long
 * clicks to listeners registered on the adapter. Listeners live on the adapter and must be set
 * before it is attached, because each ItemViewHolder registers itself with views only in its
 * constructor. Attaching records the RecyclerView and installs a default linear layout manager
 * when none is set, and detaching clears that reference. Each bind records an offset between the
 * bound position and the holder's adapter position, and getItemPosition adds it back to the layout
 * position when a click arrives.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import action.ContextProvider;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * RecyclerView 适配器基类
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter<?>.ItemViewHolder>
        extends RecyclerView.Adapter<VH>
        implements ContextProvider {

    // 上下文对象
    private final Context context;
    // RecyclerView 对象
    private RecyclerView recyclerView;
    // 条目点击监听器
    @Nullable
    private ItemClickListener onItemClickListener;
    // 条目长按监听器
    @Nullable
    private ItemLongClickListener onItemLongClickListener;
    // 条目子控件点击监听器集合
    @Nullable
    private SparseArray<ItemChildClickListener> childClickListeners;
    // 条目子控件长按监听器集合
    @Nullable
    private SparseArray<ItemChildLongClickListener> childLongClickListeners;
    // 条目偏移位置
    private int positionOffset = 0;

    /**
     * Fails fast on a null context, since holder inflation and the default layout manager both
     * read it.
     */
    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        if (context == null) {
            // 上下文对象不能为空
            throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The stored reference blocks the listener setters and is also passed to every listener
        // callback.
        this.recyclerView = recyclerView;
        // 创建默认布局管理器
        if (recyclerView.getLayoutManager() == null) {
            // A subclass can override createLayoutManager to return null, in which case nothing is
            // installed here.
            final RecyclerView.LayoutManager layoutManager = this.createLayoutManager(this.context);
            if (layoutManager != null) {
                this.recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Clearing the reference lets the listener setters run again after detaching.
        this.recyclerView = null;
    }

    /**
     * 检查是否已经绑定了 RecyclerView，监听器只能在绑定之前设置
     */
    private void checkNotAttached() {
        // Holders wire themselves to views only when constructed, so a listener set after
        // attachment would miss holders already built; this check rejects that order.
        if (this.recyclerView != null) {
            throw new IllegalStateException("are you ok?");
        }
    }

    /**
     * 创建布局管理器
     */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /**
     * 设置条目点击监听器
     */
    public void setOnItemClickListener(@Nullable ItemClickListener listener) {
        this.checkNotAttached();
        this.onItemClickListener = listener;
    }

    /**
     * 设置条目长按监听器
     */
    public void setOnItemLongClickListener(@Nullable ItemLongClickListener listener) {
        this.checkNotAttached();
        this.onItemLongClickListener = listener;
    }

    /**
     * 设置条目子控件点击监听器
     *
     * @param id       子控件 id
     * @param listener 监听器对象
     */
    public void setOnItemChildClickListener(@IdRes int id, @Nullable ItemChildClickListener listener) {
        this.checkNotAttached();
        // The array is created lazily, and the holder constructor and onClick treat null as having
        // no child listeners.
        if (this.childClickListeners == null) {
            this.childClickListeners = new SparseArray<>();
        }
        // Setting an id again replaces its listener; a null listener still registers the id, so
        // that child gets the holder as click handler but onClick finds no listener and returns.
        this.childClickListeners.put(id, listener);
    }

    /**
     * 设置条目子控件长按监听器
     *
     * @param id       子控件 id
     * @param listener 监听器对象
     */
    public void setOnItemChildLongClickListener(@IdRes int id, @Nullable ItemChildLongClickListener listener) {
        this.checkNotAttached();
        if (this.childLongClickListeners == null) {
            this.childLongClickListeners = new SparseArray<>();
        }
        // As with child clicks, a repeated id replaces its listener, and a null listener leaves
        // the child wired while onLongClick returns false.
        this.childLongClickListeners.put(id, listener);
    }

    /**
     * 获取 RecyclerView 对象
     */
    @Nullable
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * 条目按下接口
     */
    public interface ItemClickListener {
        /**
         * 当 RecyclerView 中的某个条目被点击时回调
         *
         * @param recyclerView RecyclerView 对象
         * @param itemView     被点击的条目对象
         * @param position     被点击的条目位置
         */
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /**
     * 条目长按接口
     */
    public interface ItemLongClickListener {
        /**
         * 当 RecyclerView 中的某个条目被长按时回调
         *
         * @param recyclerView RecyclerView 对象
         * @param itemView     被长按的条目对象
         * @param position     被长按的条目位置
         * @return 是否拦截事件
         */
        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }

    /**
     * 条目子控件点击接口
     */
    public interface ItemChildClickListener {
        /**
         * 当 RecyclerView 中的某个条目子控件被点击时回调
         *
         * @param recyclerView RecyclerView 对象
         * @param childView    被点击的条目子控件对象
         * @param position     被点击的条目位置
         */
        void onItemChildClick(RecyclerView recyclerView, View childView, int position);
    }

    /**
     * 条目子控件长按接口
     */
    public interface ItemChildLongClickListener {
        /**
         * 当 RecyclerView 中的某个条目子控件被长按时回调
         *
         * @param recyclerView RecyclerView 对象
         * @param childView    被长按的条目子控件对象
         * @param position     被长按的条目位置
         * @return 是否拦截事件
         */
        boolean onItemChildLongClick(RecyclerView recyclerView, View childView, int position);
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        // A single offset field is shared by all holders and overwritten on every bind; for
        // example, binding position 7 into a holder whose adapter position is 5 stores 2, so a
        // later click at layout position 3 reports 5.
        this.positionOffset = position - holder.getAdapterPosition();
        holder.onBindView(position);
    }

    /**
     * 条目 ViewHolder 对象
     */
    public abstract class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Inflates against the attached RecyclerView with attachToRoot false, so the root gets
         * layout params from the parent without being added to it.
         */
        public ItemViewHolder(@LayoutRes int id) {
            this(LayoutInflater.from(getContext()).inflate(id, recyclerView, false));
        }

        public ItemViewHolder(View itemView) {
            // Holders are inner classes, so they read the adapter's listener fields directly, and
            // wiring depends on which listeners exist when the holder is built.
            super(itemView);
            // 设置全局条目点击和长按事件监听
            if (onItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (onItemLongClickListener != null) {
                itemView.setOnLongClickListener(this);
            }
            // 设置子 View 点击和长按事件监听
            if (childClickListeners != null) {
                for (int i = 0; i < childClickListeners.size(); i++) {
                    // Child ids with no matching view in this layout are skipped.
                    final View view = findViewById(childClickListeners.keyAt(i));
                    if (view != null) {
                        view.setOnClickListener(this);
                    }
                }
            }
            if (childLongClickListeners != null) {
                for (int i = 0; i < childLongClickListeners.size(); i++) {
                    final View view = findViewById(childLongClickListeners.keyAt(i));
                    if (view != null) {
                        view.setOnLongClickListener(this);
                    }
                }
            }
        }

        /**
         * 绑定条目数据时回调这个方法
         *
         * @param position 条目位置
         */
        public abstract void onBindView(int position);

        /**
         * 获取子 View
         *
         * @param id ViewId
         * @return 泛型推断 View
         */
        public final <V extends View> V findViewById(@IdRes int id) {
            // The return type is inferred at the call site, so asking for the wrong view type
            // fails with a ClassCastException there.
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View v) {
            final int position = getItemPosition();
            final int itemCount = getItemCount();
            // Positions outside 0 to itemCount minus one are dropped without calling any listener.
            if (position < 0 || position >= itemCount) {
                return;
            }
            // The root view goes to the item listener; any other view is treated as a child and
            // matched by its id.
            if (v == this.itemView) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(recyclerView, v, position);
                }
            } else if (childClickListeners != null) {
                final ItemChildClickListener listener = childClickListeners.get(v.getId());
                if (listener != null) {
                    listener.onItemChildClick(recyclerView, v, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            final int position = getItemPosition();
            final int itemCount = getItemCount();
            if (position < 0 || position >= itemCount) {
                return false;
            }
            if (v == this.itemView) {
                if (onItemLongClickListener != null) {
                    return onItemLongClickListener.onItemLongClick(recyclerView, v, position);
                }
            } else if (childLongClickListeners != null) {
                final ItemChildLongClickListener listener = childLongClickListeners.get(v.getId());
                if (listener != null) {
                    return listener.onItemChildLongClick(recyclerView, v, position);
                }
            }
            // Returning false leaves the long press unconsumed when no listener handled it.
            return false;
        }

        /**
         * 获取根布局 View
         */
        public final View getItemView() {
            return itemView;
        }

        /**
         * 获取条目位置
         */
        protected final int getItemPosition() {
            // Adds the offset recorded at the last bind to the current layout position.
            return getLayoutPosition() + BaseRecyclerAdapter.this.positionOffset;
        }
    }
}
