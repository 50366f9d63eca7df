package app.countdown.tab;

/**
 * Tab clicks of a CommonTabLayout.
 */
public interface OnTabSelectListener {

    /**
     * A tab other than the current one was clicked; it is already the current tab.
     */
    void onTabSelect(int position);

    /**
     * The current tab was clicked again.
     */
    void onTabReselect(int position);
}
