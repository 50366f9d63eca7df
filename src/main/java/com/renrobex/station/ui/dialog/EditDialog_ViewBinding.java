/*
 * Butter Knife binding for EditDialog: it writes the number field into editText and sends cancel
 * and confirm taps to onClick through debouncing listeners. unbind clears them once and throws if
 * called again.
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

public class EditDialog_ViewBinding implements Unbinder {
    private EditDialog target;

    private View viewTvCancel;
    private View viewTvConfirm;

    @UiThread
    public EditDialog_ViewBinding(EditDialog target) {
        // Searches the dialog's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditDialog_ViewBinding(final EditDialog target, View source) {
        this.target = target;

        View view;
        // Throws if et_num is missing or is not an EditText.
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        viewTvConfirm = view;
        // Debouncing drops rapid repeat taps, so one confirm is not processed twice in quick
        // succession.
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
        EditDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;

        // Detaching the listeners drops the views' references back to the dialog.
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
    }
}
