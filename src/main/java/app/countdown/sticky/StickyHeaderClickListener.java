/*
 * Callback for taps on a sticky group header of a list.
 */
package app.countdown.sticky;

/**
 * Called when a sticky group header is tapped: position is the first row of the group, id the id
 * of the header's child view that was hit (or of the header itself).
 */
public interface StickyHeaderClickListener {

    void onHeaderClick(int position, int id);
}
