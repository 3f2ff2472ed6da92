// Stand-in for androidx.recyclerview.widget.GridLayoutManager: RecyclerView lays the items out in rows of
// spanCount equal columns.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // A span count below 1 is stored as given here, where the library throws
        // IllegalArgumentException.
        this.spanCount = spanCount;
    }
}
