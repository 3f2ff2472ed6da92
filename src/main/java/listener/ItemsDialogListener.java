/*
 * Single callback through which a tip dialog reports the index of the tapped button.
 */
package listener;

/** A tap on one of a tip dialog's buttons (0 the left one, 1 the right one). */
public interface ItemsDialogListener {
    void onItemsClick(int position);
}
