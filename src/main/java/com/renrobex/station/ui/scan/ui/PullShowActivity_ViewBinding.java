/*
 * ButterKnife binding for PullShowActivity: it looks up the back button, title, cancel button and
 * list in the given root view and assigns them to the activity's fields. The back and cancel views
 * both route clicks to onViewClicked. unbind reverses this and may run only once.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class PullShowActivity_ViewBinding implements Unbinder {
    private PullShowActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners.
     */
    private View llBackClickListener;
    private View tvCancelClickListener;

    @UiThread
    public PullShowActivity_ViewBinding(PullShowActivity target) {
        // Uses the window's decor view as the root, so every bound id must exist in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PullShowActivity_ViewBinding(final PullShowActivity target, View source) {
        this.target = target;

        View view;
        // Throws with this description if the id is absent from the layout, instead of leaving the
        // field null.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackClickListener = view;
        // The debouncing listener drops repeat clicks that arrive before the previous one is fully
        // handled, so a double tap calls finish() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelClickListener = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvPullList = Utils.findRequiredViewAsType(source, R.id.rv_pullList, "field 'rvPullList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PullShowActivity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.tvCancel = null;
        target.rvPullList = null;

        // Listeners are removed so the views no longer hold a reference to the activity after
        // unbinding.
        llBackClickListener.setOnClickListener(null);
        llBackClickListener = null;
        tvCancelClickListener.setOnClickListener(null);
        tvCancelClickListener = null;
    }
}
