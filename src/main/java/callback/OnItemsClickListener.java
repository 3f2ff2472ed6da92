/*
 * A single-method interface usable as a lambda; each dialog decides what the int means.
 */
package callback;

/** A choice made in a dialog, by its index or pay type. */
public interface OnItemsClickListener {
    void onItemsClick(int position);
}
