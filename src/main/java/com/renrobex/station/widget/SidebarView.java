/*
 * Builds an index sidebar: a ListView of short labels in equal-height rows, where dragging a
 * finger shows the label under it in a hint dialog and reports the row index to
 * OnIndexChangeListener. setItems sizes the rows from the measured height, and the adapter builds
 * rows at that height. onTouch maps touch y back to a row with the same itemHeight, so rows and
 * touches line up only if setItems runs after this view is measured. Detaching tears down the
 * dialog, the list and the data.
 */
package com.renrobex.station.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrobex.station.R;

import java.util.ArrayList;
import java.util.List;

public class SidebarView extends LinearLayout implements View.OnTouchListener {

    private ListView listView;
    private List<String> items;
    private ItemAdapter adapter;
    private OnIndexChangeListener listener;
    private HintDialog hintDialog;
    /**
     * Starts at 1 so onTouch never divides by zero before setItems sets a real height.
     */
    private int itemHeight = 1;
    private boolean touching = false;

    public SidebarView(Context context) {
        super(context);
        init(context);
    }

    public SidebarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * show comes before setHint because the dialog's text view is created in onCreate, which runs
     * on the first show; the dialog is then reused.
     */
    private void showHint(String hint) {
        if (hintDialog == null) {
            hintDialog = new HintDialog(getContext());
        }
        if (!hintDialog.isShowing()) {
            hintDialog.show();
        }
        hintDialog.setHint(hint);
    }

    private void init(Context context) {
        listView = new ListView(context);
        listView.setOnTouchListener(this);
        listView.setDividerHeight(0);
        items = new ArrayList<>();
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        addView(listView);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        // Before the first measure this is 0, and itemHeight keeps its previous value.
        int height = getMeasuredHeight();
        if (height > 0) {
            height = height - getPaddingTop() - getPaddingBottom();
            if (this.items == null || this.items.size() == 0) {
                // An empty list falls back to 1, keeping onTouch's division defined.
                itemHeight = 1;
            } else {
                // Integer division: 520 px tall with 10 px top and bottom padding and 25 items
                // gives rows of 500 / 25 = 20 px, and leftover pixels stay unused.
                itemHeight = height / this.items.size();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
        if (hintDialog != null) {
            if (hintDialog.isShowing()) {
                hintDialog.cancel();
            }
            hintDialog = null;
        }
        // After this the view holds no list, adapter or items, and nothing rebuilds them if it is
        // attached again.
        removeAllViews();
        if (items != null) {
            items.clear();
            items = null;
        }
        adapter = null;
        listView = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Maps touch y to a row and clamps it to the list: with 20 px rows, y 95 gives 4, y -25
        // gives -1 and is clamped to 0, and y past the last row gives size - 1.
        int position = (int) (event.getY() / itemHeight);
        if (position < 0) {
            position = 0;
        } else if (position >= items.size()) {
            position = items.size() - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only moves show the hint; an ACTION_DOWN on its own reports an index without
                // one.
                showHint(items.get(position));
                break;
            case MotionEvent.ACTION_UP:
                if (hintDialog != null && hintDialog.isShowing()) {
                    hintDialog.dismiss();
                }
                break;
        }
        // The listener is called for every event, not only when the row changes.
        if (listener != null) {
            listener.onIndexChanged(position);
        }
        // Returning false lets the ListView process the touch itself as well.
        return false;
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.listener = listener;
    }

    public class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new TextView for each row and ignores convertView; each row takes the
            // sidebar's current width and itemHeight, so a later setItems changes row height
            // through notifyDataSetChanged.
            TextView textView = new TextView(getContext());
            textView.setText(items.get(position));
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int width = SidebarView.this.getWidth();
            textView.setLayoutParams(new AbsListView.LayoutParams(width, itemHeight));
            return textView;
        }
    }

    public class HintDialog extends Dialog {

        private TextView hintView;

        public HintDialog(@NonNull Context context) {
            super(context, R.style.MyDialog);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the dialog do not close it; onTouch dismisses it on ACTION_UP, and
            // detaching cancels it.
            setCanceledOnTouchOutside(false);
        }

        /**
         * Does nothing until onCreate has created the text view.
         */
        public void setHint(String hint) {
            if (hintView != null) {
                hintView.setText(hint);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_sidebar_word);
            hintView = findViewById(R.id.tv_word);
        }
    }

    public interface OnIndexChangeListener {
        void onIndexChanged(int index);
    }
}
