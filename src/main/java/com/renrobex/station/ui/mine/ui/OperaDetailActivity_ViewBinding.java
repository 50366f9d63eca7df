/*
 * Binds OperaDetailActivity's back row, title and RecyclerView to its fields. A click on the back
 * row goes to the activity's no-argument onViewClicked. The one-argument constructor searches the
 * window's decor view and delegates to the two-argument one, which does the lookups. unbind nulls
 * the three fields, detaches the back-row listener and refuses to run twice.
 */
package com.renrobex.station.ui.mine.ui;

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

public class OperaDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind. A second unbind sees this and throws.
     */
    private OperaDetailActivity activity;

    /**
     * Kept only so that unbind can remove the back-row listener, which captures the activity.
     */
    private View viewBack;

    @UiThread
    public OperaDetailActivity_ViewBinding(OperaDetailActivity activity) {
        // The decor view must already contain the layout. Otherwise the required lookups below
        // throw.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public OperaDetailActivity_ViewBinding(final OperaDetailActivity activity, View source) {
        this.activity = activity;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        activity.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // onViewClicked takes no argument, so the clicked view is not passed on.
                activity.onViewClicked();
            }
        });
        activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        activity.rvDetails = Utils.findRequiredViewAsType(source, R.id.rv_details, "field 'rvDetails'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the field and then clearing it makes this method single-use: a second call
        // throws "Bindings already cleared."
        OperaDetailActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.llBack = null;
        activity.tvTitle = null;
        activity.rvDetails = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
