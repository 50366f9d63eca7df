/*
 * Connects ThirdInfoActivity to its layout. The constructor looks up the refresh layout and the
 * list into the activity's fields, and attaches debounced click listeners that send the back and
 * right-title views to onViewClicked. Only those two views are kept here, so unbind can detach
 * their listeners; a second unbind throws because target is already null.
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

public class ThirdInfoActivity_ViewBinding implements Unbinder {
    private ThirdInfoActivity target;

    private View llBackView;

    private View tvRightTitleView;

    @UiThread
    public ThirdInfoActivity_ViewBinding(ThirdInfoActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThirdInfoActivity_ViewBinding(final ThirdInfoActivity target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rv_data_list = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rv_data_list'", RecyclerView.class);
        // These two views have no field in the activity; the binding keeps them only to remove
        // their listeners later.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right_title, "method 'onViewClicked'");
        tvRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ThirdInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields, then detaches both listeners so no click reaches
        // onViewClicked after release.
        target.refreshLayout = null;
        target.rv_data_list = null;

        llBackView.setOnClickListener(null);
        llBackView = null;
        tvRightTitleView.setOnClickListener(null);
        tvRightTitleView = null;
    }
}
