/*
 * Lays out and draws group headers that are not real list rows. getItemOffsets opens a
 * headerHeight gap above the first row of each group. onDrawOver fills those gaps, plus a pinned
 * header for the top row's group, with views it measures and draws by hand. Groups and header
 * views are cached by position, so the caches stay stale after a data change until clearCache.
 * Drawn bands are recorded as header areas, and a tap resolves through BaseDecoration to
 * onHeaderClick.
 */
package com.renrobex.station.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.widget.SuspendRecyclerView;

import app.countdown.sticky.StickyHeaderClickListener;
import app.countdown.sticky.StickyHeaderProvider;

/**
 * Draws a header view above the first row of each group of a list, and keeps the current group's
 * header pinned at the top while scrolling; the next group's header pushes it up. Rows with the
 * same tag from the provider form one group. Header views are cached per group until clearCache.
 * A SuspendRecyclerView hands header taps in through BaseDecoration; on any other list the
 * decoration listens for taps itself.
 */
public class PowerfulStickyDecoration extends BaseDecoration {

    private final StickyHeaderProvider provider;
    /**
     * In pixels; used both for the gap above a group and for the exact height the header view is
     * measured to.
     */
    private int headerHeight = 120;
    private int headerBackground = -1;
    private StickyHeaderClickListener onHeaderClickListener;
    private final Paint paint = new Paint();
    /** Header views by the first position of their group. */
    private final SparseArray<View> headerCache = new SparseArray<>();
    /** First position of the group of a position. */
    private final SparseIntArray firstInGroupCache = new SparseIntArray();
    /**
     * The list that already has the tap listener; onDrawOver runs every frame, so this keeps a
     * second listener off the same list.
     */
    private RecyclerView attachedTo;
    /** Where the last touch went down, to find the header child that was tapped. */
    private int downX, downY;

    private PowerfulStickyDecoration(StickyHeaderProvider provider) {
        this.provider = provider;
    }

    public void setOnHeaderClickListener(StickyHeaderClickListener listener) {
        this.onHeaderClickListener = listener;
    }

    /** Forgets cached header views and groups, for after the list data changed. */
    public void clearCache() {
        headerCache.clear();
        firstInGroupCache.clear();
        clearHeaderAreas();
    }

    /** The first position of the group that holds position (cached). */
    public int getFirstInGroupWithCash(int position) {
        int cached = firstInGroupCache.get(position, -1);
        if (cached >= 0) {
            return cached;
        }
        int first = position;
        String tag = provider.getHeaderTag(position);
        // Walks back while the previous row has the same tag; with tags A, A, B, B, B, position 4
        // walks back to 2. A null tag stops at the position itself.
        while (first > 0 && tag != null && tag.equals(provider.getHeaderTag(first - 1))) {
            first--;
        }
        firstInGroupCache.put(position, first);
        return first;
    }

    /** Replaces the cached header of position's group with headerView and redraws the list. */
    public void notifyRedraw(RecyclerView recyclerView, View headerView, int position) {
        // Stored under the group's first position, which is where onDrawOver looks the header up
        // on the redraw that invalidate asks for.
        headerCache.put(getFirstInGroupWithCash(position), headerView);
        recyclerView.invalidate();
    }

    private boolean isFirstInGroup(int position) {
        String tag = provider.getHeaderTag(position);
        if (tag == null) {
            return false;
        }
        // With tags A, A, B, position 2 starts a group and position 1 does not.
        return position == 0 || !tag.equals(provider.getHeaderTag(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = headerHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attachClickHandling(parent);
        clearHeaderAreas();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String tag = provider.getHeaderTag(position);
            if (tag == null) {
                continue;
            }
            int bottom;
            // Only the first child in child order gets the pinned header. With headerHeight 120
            // and no top padding, a row whose top is at -50 gets bottom max(120, -50) = 120, so
            // the header covers 0..120.
            if (i == 0) {
                // The top row's group header sticks, and is pushed up by the next group's header.
                bottom = Math.max(headerHeight + parent.getPaddingTop(), child.getTop());
                // If that row is the last of its group and its bottom, say 80, is above the pinned
                // bottom, the header ends at 80 and is drawn at -40..80, pushed up by the next
                // group.
                if (position + 1 < itemCount && !tag.equals(provider.getHeaderTag(position + 1)) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            } else if (isFirstInGroup(position)) {
                // The header fills the gap that getItemOffsets opened, ending at the row's top.
                bottom = child.getTop();
            } else {
                continue;
            }
            int first = getFirstInGroupWithCash(position);
            View header = headerCache.get(first);
            if (header == null) {
                header = provider.getHeaderView(first);
                if (header == null) {
                    // A group with no header view is skipped and records no area, so it cannot be
                    // tapped.
                    continue;
                }
                headerCache.put(first, header);
            }
            int top = bottom - headerHeight;
            // The list does not lay out the header, so before each draw it gets layout params, is
            // measured to the content width and headerHeight, and is laid out at its own origin.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            }
            header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY));
            header.layout(0, 0, right - left, headerHeight);
            paint.setColor(headerBackground);
            // The band behind the header is filled with headerBackground first, covering rows that
            // scroll under a pinned header.
            c.drawRect(left, top, right, bottom, paint);
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            setHeaderArea(first, new Rect(left, top, right, bottom));
        }
    }

    private void attachClickHandling(RecyclerView parent) {
        // A SuspendRecyclerView passes its touches in itself, so no listener is added for it.
        if (attachedTo == parent || parent instanceof SuspendRecyclerView) {
            return;
        }
        attachedTo = parent;
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Down and up both receive the tap's up event, so a single tap counts as a header
                // click when it ends inside a header band.
                handleTouchDown(e);
                return handleTouchUp(e);
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // The detector's result decides interception; a reported header click returns true
                // and takes the tap away from the rows beneath.
                return detector.onTouchEvent(e);
            }
        });
    }

    @Override
    public void handleTouchDown(MotionEvent ev) {
        // Kept because BaseDecoration stores only the header's position, while onHeaderClick needs
        // the point to find the child that was hit.
        downX = (int) ev.getX();
        downY = (int) ev.getY();
        super.handleTouchDown(ev);
    }

    @Override
    protected void onHeaderClick(int position) {
        if (onHeaderClickListener == null) {
            return;
        }
        Rect bounds = headerAreas.get(position);
        View header = headerCache.get(position);
        // Falls back to the header's own id, or to NO_ID when the group's view is no longer
        // cached.
        int id = header == null ? View.NO_ID : header.getId();
        if (bounds != null && header instanceof ViewGroup) {
            // The child with an id under the tap names what was hit.
            ViewGroup group = (ViewGroup) header;
            // Converts to header-local coordinates; e.g. a band at top -40 and a tap at (500, 30)
            // gives (500, 70).
            int x = downX - bounds.left;
            int y = downY - bounds.top;
            // Only direct children are checked, and the first visible child with an id that
            // contains the point wins.
            for (int j = 0; j < group.getChildCount(); j++) {
                View child = group.getChildAt(j);
                if (child.getId() != View.NO_ID && child.getVisibility() == View.VISIBLE
                        && x >= child.getLeft() && x <= child.getRight()
                        && y >= child.getTop() && y <= child.getBottom()) {
                    id = child.getId();
                    break;
                }
            }
        }
        onHeaderClickListener.onHeaderClick(position, id);
    }

    public static class Builder {
        /**
         * The builder writes straight into one decoration, and build returns that same instance
         * each time.
         */
        private final PowerfulStickyDecoration decoration;

        private Builder(StickyHeaderProvider provider) {
            decoration = new PowerfulStickyDecoration(provider);
        }

        public static Builder create(StickyHeaderProvider provider) {
            return new Builder(provider);
        }

        public Builder setHeaderBackground(int color) {
            decoration.headerBackground = color;
            return this;
        }

        public Builder setHeaderHeight(int height) {
            decoration.headerHeight = height;
            return this;
        }

        public Builder setOnHeaderClickListener(StickyHeaderClickListener listener) {
            decoration.onHeaderClickListener = listener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }
}
