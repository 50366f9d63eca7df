// Stand-in for BaseRecyclerViewAdapterHelper 2.x (only 3.x/4.x are served, with another API):
// an item that tells BaseMultiItemQuickAdapter which layout its row uses.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
