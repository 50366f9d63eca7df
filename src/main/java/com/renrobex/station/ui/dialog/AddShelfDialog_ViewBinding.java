/*
 * Binder that ButterKnife.bind creates for AddShelfDialog. It fills the dialog's RecyclerView and
 * search box fields and routes clicks on the shelf-manage text and the scan icon to the dialog's
 * onClick. It keeps both clicked views so unbind can detach their listeners. unbind also nulls the
 * dialog's fields, so the dialog must not use them afterwards.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class AddShelfDialog_ViewBinding implements Unbinder {
    private AddShelfDialog target;

    private View viewShelfManage;
    private View viewScan;

    @UiThread
    public AddShelfDialog_ViewBinding(AddShelfDialog target) {
        // Searches from the window's decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddShelfDialog_ViewBinding(final AddShelfDialog target, View source) {
        this.target = target;

        View view;
        target.rvShelf = Utils.findRequiredViewAsType(source, R.id.rv_shelf, "field 'rvShelf'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_shelf_manage, "method 'onClick'");
        viewShelfManage = view;
        // The debounced listener drops rapid repeated taps, so a quick double tap cannot launch
        // the screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddShelfDialog target = this.target;
        // A second unbind throws; AddShelfDialog.dismiss avoids this by nulling its unbinder after
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvShelf = null;
        target.etSearch = null;

        viewShelfManage.setOnClickListener(null);
        viewShelfManage = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
    }
}
