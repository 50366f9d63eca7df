// Stand-in for BaseRecyclerViewAdapterHelper 2.x (only 3.x/4.x are served, with another API):
// a list item that is either a section header with its text or a row holding one item.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public String header;
    public T t;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
