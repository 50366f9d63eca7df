/*
 * Connects ModifyMobileDialog's EditText field and its onClick method to the dialog's layout, and
 * undoes that on unbind. The mobile input is stored into the dialog's field. The cancel and OK
 * views are stored only here, to carry debounced click listeners that forward to
 * ModifyMobileDialog.onClick. unbind nulls the field, removes both listeners, and throws on a
 * second call.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ModifyMobileDialog_ViewBinding implements Unbinder {
    private ModifyMobileDialog target;

    private View cancelView;
    private View okView;

    @UiThread
    public ModifyMobileDialog_ViewBinding(ModifyMobileDialog target) {
        // The search root is the dialog window's decor view, which holds the content once
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyMobileDialog_ViewBinding(ModifyMobileDialog target, View source) {
        this.target = target;

        View view;
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.dialog_modify_mobile_et_mobile, "field 'etMobile'", EditText.class);
        // The cancel view gets no field in the dialog. It is kept here only so its listener can be
        // removed during unbind.
        view = Utils.findRequiredView(source, R.id.dialog_modify_mobile_tv_cancel, "method 'onClick'");
        cancelView = view;
        // Debouncing drops a second click that arrives before the first is handled, so OK cannot
        // post the number twice from a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_modify_mobile_tv_ok, "method 'onClick'");
        okView = view;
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
        ModifyMobileDialog target = this.target;
        // Calling unbind again fails here instead of on null views. The dialog sets its unbinder
        // to null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMobile = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
