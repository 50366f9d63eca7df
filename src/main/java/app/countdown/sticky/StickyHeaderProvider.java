/*
 * Supplies sticky group headers, with grouping decided by equal tags on neighbouring rows.
 */
package app.countdown.sticky;

import android.view.View;

/**
 * Supplies the sticky group headers of a list: rows with the same tag form one group, and the
 * header view is drawn above the first row of each group. A null tag means no header.
 */
public interface StickyHeaderProvider {

    String getHeaderTag(int position);

    View getHeaderView(int position);
}
