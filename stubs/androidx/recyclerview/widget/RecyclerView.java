// Stand-in for androidx.recyclerview.widget.RecyclerView: lays out its adapter's items (linear list or grid,
// vertical or horizontal, from its scroll position until its own size is filled, or all of them when its size is
// open), scrolls by a drag or scrollBy, reuses bound holders across layouts, recycles the views it drops through a
// pool by view type and applies item decorations.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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
    /**
     * Nothing animates here; the library's default animator is a DefaultItemAnimator that fades
     * and moves items when the data changes.
     */
    private final ItemAnimator animator = new SimpleItemAnimator() {
    };
    private final State state = new State();
    /** Pixels scrolled along the main axis; the extent of each row measured, to step over rows above the view. */
    private int scrollOffset;
    private final Map<Integer, Integer> rowExtents = new HashMap<>();
    private boolean moreAfter;
    private float lastTouch;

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
        rowExtents.clear();
        scrollOffset = 0;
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
        // A view that is not an item gives NO_POSITION here; the library throws
        // IllegalArgumentException when the view's parent is another view.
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
        rowExtents.clear();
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

    /**
     * Attaches, binds and measures the items that fit in {@code limit} pixels along the main axis, from the scroll
     * position (brought back where it runs past the last row). Returns the extent used.
     */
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
        int end = limit == Integer.MAX_VALUE ? limit : limit - (vertical ? getPaddingBottom() : getPaddingRight());
        int pos = mainStart - scrollOffset;
        Rect offsets = new Rect();
        int row = 0;
        for (; row < rows && pos < limit; row++) {
            Integer known = rowExtents.get(row);
            if (known != null && pos + known <= mainStart) {
                pos += known;
                continue;
            }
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
            rowExtents.put(row, extent);
            if (pos + extent <= mainStart) {
                for (ViewHolder h : rowHolders) {
                    recycle(h);
                }
                pos += extent;
                continue;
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
        if (row == rows && pos < end && scrollOffset > 0) {
            scrollOffset = Math.max(0, scrollOffset - (end - pos));
            return fill(crossSize, limit);
        }
        moreAfter = row < rows || pos > end;
        return pos - mainStart;
    }

    /** Moves the content along the main axis, laying out, binding and recycling the rows that come in and go out of view. */
    @Override
    public void scrollBy(int x, int y) {
        boolean vertical = orientation() == VERTICAL;
        int delta = vertical ? y : x;
        if (adapter == null || layout == null || delta == 0) {
            return;
        }
        scrollOffset = Math.max(0, scrollOffset + delta);
        fill(vertical ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom(),
                vertical ? getHeight() : getWidth());
        onLayout(false, getLeft(), getTop(), getRight(), getBottom());
        invalidate();
    }

    private boolean canScroll(int direction) {
        return direction < 0 ? scrollOffset > 0 : direction > 0 && moreAfter;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return orientation() == VERTICAL && canScroll(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return orientation() == HORIZONTAL && canScroll(direction);
    }

    /** A drag past the touch slop along the main axis is taken from the rows and scrolls the list. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float at = orientation() == VERTICAL ? ev.getY() : ev.getX();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouch = at;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(at - lastTouch) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Drags scroll one for one and stop on release; the library also flings the list with the
     * release velocity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float at = orientation() == VERTICAL ? ev.getY() : ev.getX();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int delta = (int) (lastTouch - at);
            scrollBy(delta, delta);
        }
        lastTouch = at;
        return true;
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
        // Items with no params get MATCH_PARENT across the list here; LinearLayoutManager in the
        // library gives WRAP_CONTENT on both axes, as RecyclerView.LayoutParams.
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

        /**
         * Treated as a full data change here: every holder is rebound, with no shifting of
         * positions and no animation, unlike the library.
         */
        public final void notifyItemInserted(int position) {
            changed(true, position);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            // itemCount is ignored; as with notifyItemInserted, every holder is rebound.
            changed(true, positionStart);
        }

        /**
         * Also a full rebind here; the library removes just this item, shifts the ones after it
         * and animates the removal.
         */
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

        /**
         * Both positions return the last bound position here; in the library getAdapterPosition
         * reflects pending adapter updates and can differ from the layout position.
         */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    /**
     * Only offsets are applied here; the library also calls onDraw and onDrawOver so that
     * decorations can paint.
     */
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
