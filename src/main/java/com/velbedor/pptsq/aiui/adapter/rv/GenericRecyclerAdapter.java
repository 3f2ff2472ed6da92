/*
 * Holds one list of T for a RecyclerView and calls the matching notify method after each change:
 * single inserts and removals notify one position, bulk appends notify a range, and replacing or
 * clearing the list refreshes everything. The list is created on first insert or set, and while it
 * is null, counts are zero and lookups return null or false. Span count, last flag and tag are
 * only stored for callers.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 单类型数据适配器
 */
public abstract class GenericRecyclerAdapter<T> extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.ItemViewHolder> {

    /**
     * item数据的集合
     */
    private List<T> items;
    private int spanCount = 1;
    /**
     * 设置标记
     */
    private boolean last;

    private Object tag;

    /**
     * 添加item 到最后一个位置
     *
     * @param item item数据
     */
    public void addItem(@NonNull T item) {
        if (items == null) items = new ArrayList<>();
        insertItem(items.size(), item);
    }

    /**
     * 插入指定的item
     *
     * @param position 添加的位置
     * @param item     item数据
     */
    public void insertItem(@IntRange(from = 0) int position, @NonNull T item) {
        if (items == null) items = new ArrayList<>();
        // A position at or past the end appends instead, and the notified index is corrected to
        // the real one: with 3 items and position 10 the item lands at index 3 and index 3 is
        // notified.
        if (position < items.size()) {
            items.add(position, item);
        } else {
            items.add(item);
            position = items.size() - 1;
        }
        notifyItemInserted(position);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(@IntRange(from = 0) int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * 删除指定item
     *
     * @param item 将要删除的item
     */
    public void removeItem(@NonNull T item) {
        // indexOf removes the first element equal to the item; an item not in the list changes
        // nothing and sends no notification.
        int index = items.indexOf(item);
        if (index != -1) removeItemAt(index);
    }

    /**
     * 删除指定item位置的数据
     *
     * @param position 指定的位置，范围在 >= 0
     */
    public void removeItemAt(@IntRange(from = 0) int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 设置item数据
     *
     * @param data 数据
     */
    public void setItems(@Nullable List<T> data) {
        // The caller's list itself is kept, not a copy, so later add and remove calls change that
        // same list; null empties the adapter.
        items = data;
        notifyDataSetChanged();
    }

    /**
     * @return 获取列表Item个数, 如果为空, 则后去个数为 0
     */
    @Override
    public int getItemCount() {
        return this.getDataCount();
    }

    /**
     * @param position
     * @return 该位置的数据是否存在
     */
    public boolean containsPosition(@IntRange(from = 0) int position) {
        // A position counts as present when the item there is non-null and equal to an element of
        // the list.
        return contains(this.getItem(position));
    }

    /**
     * 清空Item
     */
    public void clearItems() {
        // An empty or missing list returns early, so no refresh is triggered.
        if (items == null || items.size() == 0) return;
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加很多item 在原有基础上
     *
     * @param items 多个item所在的集合
     */
    public void addItems(List<T> items) {
        if (items == null || items.size() == 0) return;
        // When nothing is held yet, the incoming list is adopted through setItems with a full
        // refresh instead of being copied.
        if (this.items == null || this.items.size() == 0) {
            setItems(items);
            return;
        }
        this.items.addAll(items);
        // The range starts at the old size: with 5 items held and 3 added the size becomes 8, so 3
        // inserts are notified from index 5.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    /**
     * 获取列表数据, 如果为空, 则后去个数为 0
     */
    public int getDataCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * 获取数据
     *
     * @param position
     * @return 该位置的数据
     */
    public T getItem(@IntRange(from = 0) int position) {
        // Null is returned only when no list exists; on an existing list the position goes
        // straight to List.get.
        if (this.items == null) return null;
        return this.items.get(position);
    }

    /**
     * 设置指定位置的数据
     *
     * @param position 指定的位置
     * @param item     数据
     */
    public void setItemAt(@IntRange(from = 0) int position, @NonNull T item) {
        if (items == null) items = new ArrayList<>();
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * 判断数据是否存在
     *
     * @param item
     * @return 集合中是否包含该数据
     */
    public boolean contains(T item) {
        return !(this.items == null || item == null) && items.contains(item);
    }

    /**
     * @return 获取所有的数据集合
     */
    @Nullable
    public List<T> getItems() {
        return items;
    }

    /**
     * 判断是否为最后一个项
     */
    public boolean isLast() {
        return last;
    }

    /**
     * 设置是否为最后一项
     *
     * @param last true 是， false 不是
     */
    public void setLast(boolean last) {
        this.last = last;
    }

    @Nullable
    public Object getTag() {
        return tag;
    }

    public void setTag(@NonNull Object tag) {
        this.tag = tag;
    }

    public final class GenericViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.ItemViewHolder>.ItemViewHolder {
        public GenericViewHolder(@LayoutRes int id) {
            super(id);
        }

        public GenericViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(int position) {}
    }

    public GenericRecyclerAdapter(@NonNull Context context) {
        super(context);
    }
}
