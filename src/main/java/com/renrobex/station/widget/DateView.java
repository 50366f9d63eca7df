/*
 * Builds a scrollable wheel of rows inside one vertical LinearLayout and keeps selectedIndex tied
 * to the scroll offset. Item i is centred when scrollY is i * itemHeight, because offset blank
 * rows sit above it. onScrollChanged updates the index and the colours as the content moves, and a
 * lifted finger schedules settle, which snaps to that index and reports it. setItems and setOffset
 * rebuild every row, while setSeletion only recolours and scrolls.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. offset items of blank padding stand above and below the list, so
 * the selected item sits in the middle of 2 * offset + 1 visible rows. A scroll settles on the
 * nearest item and reports it to the listener.
 */
public class DateView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int ITEM_HEIGHT_DP = 40;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex = 0;
    private int itemHeight;
    private OnWheelViewListener onWheelViewListener;

    public DateView(Context context) {
        this(context, null);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        // Row height in pixels for the current density, shared by every row, by the visible height
        // and by the scroll maths.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
    }

    public void setOffset(int offset) {
        // Negative values become 0, which leaves a single visible row and no padding.
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public int getOffset() {
        return offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = 0;
        rebuild();
    }

    public List<String> getItems() {
        // Returns the live list, so editing it does not rebuild the rows.
        return items;
    }

    /**
     * Selects the item at position (0-based) and scrolls it into the middle row.
     */
    public void setSeletion(int position) {
        if (items.isEmpty()) {
            return;
        }
        // Out-of-range positions are clamped; e.g. 9 with 5 items selects index 4.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        refreshColors();
        // Posted, so the scroll runs after the current call returns.
        post(() -> smoothScrollTo(0, selectedIndex * itemHeight));
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    private void rebuild() {
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(createItem(""));
        }
        for (String item : items) {
            container.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItem(""));
        }
        applyVisibleHeight();
        refreshColors();
    }

    private void applyVisibleHeight() {
        // Without layout params, e.g. before the view is added to a parent, the visible height is
        // left as it is.
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // For offset 1 and 40 dp rows this is 120 dp: one padding row, the selected row and
            // one padding row.
            lp.height = itemHeight * (offset * 2 + 1);
            setLayoutParams(lp);
        }
    }

    private View createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        return tv;
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            // Child i shows item i - offset, so padding rows never match; with offset 2 and
            // selectedIndex 0, child 2 is drawn dark.
            tv.setTextColor(i - offset == selectedIndex ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (items.isEmpty() || itemHeight == 0) {
            return;
        }
        // Rounds to the nearest row and clamps to the item range; with 40 px rows, t = 100 gives
        // round(2.5) = 3.
        int index = Math.max(0, Math.min(Math.round((float) t / itemHeight), items.size() - 1));
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // settle reads selectedIndex as the scroll has left it 100 ms after the finger lifts.
            postDelayed(this::settle, 100);
        }
        return handled;
    }

    /**
     * Snaps to the nearest item and tells the listener.
     */
    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        // Scrolls to the exact row boundary, because the index was rounded from an offset between
        // rows.
        smoothScrollTo(0, selectedIndex * itemHeight);
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }
}
