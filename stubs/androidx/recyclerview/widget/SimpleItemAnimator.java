// Stand-in for androidx.recyclerview.widget.SimpleItemAnimator: the item animator RecyclerView hands out
// (this stand-in RecyclerView does not animate).
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    /**
     * The flag is dropped here; the library stores it to choose whether item changes animate.
     */
    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
    }
}
