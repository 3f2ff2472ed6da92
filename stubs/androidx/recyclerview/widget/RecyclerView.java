// Stand-in for androidx.recyclerview.widget.RecyclerView: lays out its adapter's items (linear list or grid,
// vertical or horizontal, from the first row until its own size is filled, or all of them when its size is
// open), reuses bound holders across layouts, recycles the views it drops through a pool by view type and
// applies item decorations.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> attached = new ArrayList<>();
    private final Map<Integer, ArrayDeque<ViewHolder>> pool = new HashMap<>();
    private final ItemAnimator animator = new SimpleItemAnimator() {
    };
    private final State state = new State();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        for (ViewHolder h : attached) {
            removeViewInLayout(h.itemView);
        }
        attached.clear();
        pool.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layout = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public ItemAnimator getItemAnimator() {
        return animator;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = holderOf(child);
        return h != null ? h.position : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (ViewHolder h : attached) {
            if (h.position == position && !h.invalid) {
                return h;
            }
        }
        return null;
    }

    private ViewHolder holderOf(View child) {
        for (ViewHolder h : attached) {
            if (h.itemView == child) {
                return h;
            }
        }
        return null;
    }

    private int span() {
        return layout instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layout).spanCount) : 1;
    }

    private int orientation() {
        return layout instanceof LinearLayoutManager ? ((LinearLayoutManager) layout).orientation : VERTICAL;
    }

    private int rowCount() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        return (count + span() - 1) / span();
    }

    void onDataChanged(boolean all, int position) {
        for (ViewHolder h : attached) {
            if (all || h.position == position) {
                h.invalid = true;
            }
        }
        requestLayout();
    }

    private ViewHolder obtain(int position, Map<Integer, ViewHolder> scrap, List<ViewHolder> now) {
        int type = adapter.getItemViewType(position);
        ViewHolder h = scrap.remove(position);
        if (h == null || h.itemViewType != type) {
            if (h != null) {
                recycle(h);
            }
            ArrayDeque<ViewHolder> free = pool.get(type);
            h = free != null && !free.isEmpty() ? free.pop() : adapter.createViewHolder(this, type);
            adapter.bindViewHolder(h, position);
        }
        if (h.itemView.getParent() == null) {
            LayoutParams lp = h.itemView.getLayoutParams();
            addViewInLayout(h.itemView, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        }
        now.add(h);
        return h;
    }

    private void recycle(ViewHolder h) {
        if (h.itemView.getParent() == this) {
            removeViewInLayout(h.itemView);
        }
        adapter.onViewRecycled(h);
        h.position = NO_POSITION;
        h.invalid = true;
        pool.computeIfAbsent(h.itemViewType, k -> new ArrayDeque<>()).push(h);
    }

    /** Attaches, binds and measures the items that fit in {@code limit} pixels along the main axis. Returns the extent used. */
    private int fill(int crossSize, int limit) {
        Map<Integer, ViewHolder> scrap = new HashMap<>();
        int count = adapter.getItemCount();
        for (ViewHolder h : attached) {
            if (!h.invalid && h.position >= 0 && h.position < count) {
                scrap.put(h.position, h);
            } else {
                recycle(h);
            }
        }
        attached.clear();
        boolean vertical = orientation() == VERTICAL;
        int span = span();
        int rows = rowCount();
        int mainStart = vertical ? getPaddingTop() : getPaddingLeft();
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int cell = span > 1 ? crossSize / span : crossSize;
        int pos = mainStart;
        Rect offsets = new Rect();
        for (int row = 0; row < rows && pos < limit; row++) {
            int extent = 0;
            List<ViewHolder> rowHolders = new ArrayList<>();
            for (int i = row * span; i < Math.min(count, row * span + span); i++) {
                ViewHolder h = obtain(i, scrap, rowHolders);
                h.position = i;
                h.invalid = false;
                View child = h.itemView;
                offsets.setEmpty();
                Rect total = new Rect();
                for (ItemDecoration d : decorations) {
                    d.getItemOffsets(offsets, child, this, state);
                    total.left += offsets.left;
                    total.top += offsets.top;
                    total.right += offsets.right;
                    total.bottom += offsets.bottom;
                    offsets.setEmpty();
                }
                h.offsets = total;
                LayoutParams lp = child.getLayoutParams();
                int crossInsets = vertical ? total.left + total.right : total.top + total.bottom;
                int mainInsets = vertical ? total.top + total.bottom : total.left + total.right;
                int crossSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, cell - crossInsets), MeasureSpec.EXACTLY), 0,
                        vertical ? lp.width : lp.height);
                int mainSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                        vertical ? lp.height : lp.width);
                if (vertical) {
                    child.measure(crossSpec, mainSpec);
                    extent = Math.max(extent, child.getMeasuredHeight() + mainInsets);
                } else {
                    child.measure(mainSpec, crossSpec);
                    extent = Math.max(extent, child.getMeasuredWidth() + mainInsets);
                }
            }
            int col = 0;
            for (ViewHolder h : rowHolders) {
                int crossPos = crossStart + col * cell;
                if (vertical) {
                    h.frame.set(crossPos + h.offsets.left, pos + h.offsets.top,
                            crossPos + h.offsets.left + h.itemView.getMeasuredWidth(), pos + h.offsets.top + h.itemView.getMeasuredHeight());
                } else {
                    h.frame.set(pos + h.offsets.left, crossPos + h.offsets.top,
                            pos + h.offsets.left + h.itemView.getMeasuredWidth(), crossPos + h.offsets.top + h.itemView.getMeasuredHeight());
                }
                col++;
            }
            attached.addAll(rowHolders);
            pos += extent;
        }
        for (ViewHolder h : scrap.values()) {
            recycle(h);
        }
        return pos - mainStart;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = orientation() == VERTICAL;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossSize = MeasureSpec.getSize(crossSpec);
        int mainMode = MeasureSpec.getMode(mainSpec);
        int limit = mainMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(mainSpec);
        int content = 0;
        if (adapter != null && layout != null) {
            content = fill(Math.max(0, crossSize - crossPadding), limit);
        }
        int main = mainMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(mainSpec)
                : Math.min(content + mainPadding, limit);
        int cross = crossSize;
        if (MeasureSpec.getMode(crossSpec) != MeasureSpec.EXACTLY) {
            int max = 0;
            for (ViewHolder h : attached) {
                max = Math.max(max, vertical ? h.frame.right : h.frame.bottom);
            }
            cross = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? max + crossPadding : Math.min(crossSize, max + crossPadding);
        }
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (ViewHolder h : attached) {
            h.itemView.layout(h.frame.left, h.frame.top, h.frame.right, h.frame.bottom);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        boolean vertical = orientation() == VERTICAL;
        return new MarginLayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void onViewRecycled(VH holder) {
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position);
        }

        private void changed(boolean all, int position) {
            for (RecyclerView rv : new ArrayList<>(observers)) {
                rv.onDataChanged(all, position);
            }
        }

        public final void notifyDataSetChanged() {
            changed(true, NO_POSITION);
        }

        public final void notifyItemChanged(int position) {
            changed(false, position);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                changed(false, i);
            }
        }

        public final void notifyItemInserted(int position) {
            changed(true, position);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            changed(true, positionStart);
        }

        public final void notifyItemRemoved(int position) {
            changed(true, position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        boolean invalid = true;
        Rect offsets = new Rect();
        final Rect frame = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }

    public abstract static class ItemAnimator {
    }
}
