/*
 * Binds NewUserGiftDialog's submit and close buttons and routes their clicks to onViewClicked
 * through debouncing listeners. It keeps both views so that unbind can remove the listeners and
 * drop the references. A second unbind throws because the target is already null.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class NewUserGiftDialog_ViewBinding implements Unbinder {
    private NewUserGiftDialog target;

    private View submitView;
    private View closeView;

    @UiThread
    public NewUserGiftDialog_ViewBinding(NewUserGiftDialog target) {
        // The one-argument form searches the window's decor view, which has the layout only after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewUserGiftDialog_ViewBinding(final NewUserGiftDialog target, View source) {
        this.target = target;

        View view;
        // Throws if btn_submit is missing from the inflated layout, quoting the method
        // description.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        submitView = view;
        // A quick second tap is ignored until the main thread re-enables clicks, so submit cannot
        // start NewTaskActivity twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The dialog nulls its Unbinder after the first call, which keeps this check from firing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        submitView.setOnClickListener(null);
        submitView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
