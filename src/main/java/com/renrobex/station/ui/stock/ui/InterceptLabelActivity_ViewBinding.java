/*
 * Connects InterceptLabelActivity to its layout. The constructor stores six views in the
 * activity's fields. The back and add views are looked up once and used both as fields and as
 * click targets, each given a debounced listener that forwards to onViewClicked. unbind clears all
 * six fields and both listeners, and it can run only once per binding.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class InterceptLabelActivity_ViewBinding implements Unbinder {
    private InterceptLabelActivity target;

    /**
     * These views are kept so unbind can remove their click listeners.
     */
    private View viewBack;
    private View viewAdd;

    @UiThread
    public InterceptLabelActivity_ViewBinding(InterceptLabelActivity target) {
        // Views are searched in the activity window's decor view, so setContentView must have run
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterceptLabelActivity_ViewBinding(final InterceptLabelActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, and the description names both
        // for the failure message.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        // castView checks that the found view is a LinearLayout and fails with the field
        // description otherwise.
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewBack = view;
        // The debounced listener drops clicks that arrive before the previous one has been
        // processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etLabelKey = Utils.findRequiredViewAsType(source, R.id.et_label_key, "field 'etLabelKey'", EditText.class);
        target.tvLabelNum = Utils.findRequiredViewAsType(source, R.id.tv_label_num, "field 'tvLabelNum'", TextView.class);
        // A missing or mistyped id in the layout fails here when binding happens, not later when
        // the field is used.
        target.rlDataList = Utils.findRequiredViewAsType(source, R.id.rl_data_list, "field 'rlDataList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InterceptLabelActivity target = this.target;
        // A second unbind throws, since target is set to null immediately after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.tvAdd = null;
        target.etLabelKey = null;
        target.tvLabelNum = null;
        target.rlDataList = null;

        // Removing the listeners stops them from holding onto the activity after it is unbound.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
    }
}
