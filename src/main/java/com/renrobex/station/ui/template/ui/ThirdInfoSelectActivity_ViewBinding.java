/*
 * Binds a ThirdInfoSelectActivity's refresh layout and data list into its fields, and routes
 * clicks on the back and right-title views to its onViewClicked. The two clickable views are kept
 * here rather than in the activity, because unbind needs them to detach their listeners. The
 * constructors run on the UI thread, and unbind may run only once.
 */
package com.renrobex.station.ui.template.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class ThirdInfoSelectActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so null here means the bindings are already
     * cleared.
     */
    private ThirdInfoSelectActivity target;

    private View llBackView;
    private View rightTitleView;

    @UiThread
    public ThirdInfoSelectActivity_ViewBinding(ThirdInfoSelectActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThirdInfoSelectActivity_ViewBinding(final ThirdInfoSelectActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field if the layout lacks this id or the view is not
        // of the given type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rv_data_list = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rv_data_list'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        llBackView = view;
        // The debouncing listener ignores repeated clicks in quick succession, so a double tap
        // does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right_title, "method 'onViewClicked'");
        rightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ThirdInfoSelectActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rv_data_list = null;

        // Detaching the listeners drops their references to the activity.
        llBackView.setOnClickListener(null);
        llBackView = null;
        rightTitleView.setOnClickListener(null);
        rightTitleView = null;
    }
}
