/*
 * Binds ShelfManageActivity's views and click handlers. The constructor looks up the history-shelf
 * list and the empty-state layout by id and stores them in the activity's fields. It also sends
 * clicks on the back and add-shelf views through a debouncing listener to the activity's onClick.
 * unbind reverses all of this and may run only once.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

/**
 * 物品架管理
 */
public class ShelfManageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the binding has already been released, so a second
     * unbind throws.
     */
    private ShelfManageActivity target;

    /**
     * Kept only so unbind can detach the click listeners it attached.
     */
    private View viewLlBack;
    private View viewTvAddShelf;

    @UiThread
    public ShelfManageActivity_ViewBinding(ShelfManageActivity target) {
        // Searches the window's decor view, so every required id must exist somewhere in the
        // activity's layout, or the lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShelfManageActivity_ViewBinding(final ShelfManageActivity target, View source) {
        this.target = target;

        View view;
        target.rvHistoryShelf = Utils.findRequiredViewAsType(source, R.id.rv_history_shelf, "field 'rvHistoryShelf'", RecyclerView.class);
        target.llEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'llEmptyLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        viewLlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_shelf, "method 'onClick'");
        viewTvAddShelf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShelfManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated unbind fails on the guard above and does
        // not touch views that were already released.
        this.target = null;

        target.rvHistoryShelf = null;
        target.llEmptyLayout = null;

        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewTvAddShelf.setOnClickListener(null);
        viewTvAddShelf = null;
    }
}
