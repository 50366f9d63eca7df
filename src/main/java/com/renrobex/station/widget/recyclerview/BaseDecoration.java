/*
 * Holds the on-screen rectangles of drawn headers and turns a down/up pair of touch events into a
 * header click. handleTouchDown remembers which header, if any, the finger went down on.
 * handleTouchUp reports onHeaderClick only when the up lands on that same header.
 */
package com.renrobex.station.widget.recyclerview;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the sticky-header decorations that take clicks on their headers. Subclasses record
 * where each header was drawn with setHeaderArea; SuspendRecyclerView passes the down and up
 * events here, and an up on the same header as the down is a header click.
 */
public abstract class BaseDecoration extends RecyclerView.ItemDecoration {

    /**
     * Header areas by the adapter position of the group's first item, in RecyclerView coordinates.
     */
    protected final SparseArray<Rect> headerAreas = new SparseArray<>();
    private int downPosition = RecyclerView.NO_POSITION;

    protected void setHeaderArea(int position, Rect area) {
        headerAreas.put(position, area);
    }

    protected void clearHeaderAreas() {
        headerAreas.clear();
    }

    private int findHeader(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        for (int i = 0; i < headerAreas.size(); i++) {
            // Areas are scanned in ascending position order, and the first one that contains the
            // point wins.
            if (headerAreas.valueAt(i).contains(x, y)) {
                return headerAreas.keyAt(i);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public void handleTouchDown(MotionEvent ev) {
        downPosition = findHeader(ev);
    }

    /**
     * @return true when the up event ends a click on a header, which is then reported.
     */
    public boolean handleTouchUp(MotionEvent ev) {
        int position = findHeader(ev);
        // E.g. a down on the header of position 0 and an up on the header of position 12 is not a
        // click.
        boolean clicked = position != RecyclerView.NO_POSITION && position == downPosition;
        // Reset on every up, so a later up with no down before it cannot count as a click.
        downPosition = RecyclerView.NO_POSITION;
        if (clicked) {
            onHeaderClick(position);
        }
        return clicked;
    }

    protected abstract void onHeaderClick(int position);
}
