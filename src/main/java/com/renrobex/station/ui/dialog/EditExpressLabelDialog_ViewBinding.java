/*
 * Wires EditExpressLabelDialog's layout to its fields and its click handler. The constructor looks
 * up the counter and the text field in the dialog's decor view and routes the delete, cancel and
 * confirm views to its onClick. It keeps each clickable view so unbind can detach it. unbind
 * clears the dialog's fields and the listeners, and may run only once per binding.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class EditExpressLabelDialog_ViewBinding implements Unbinder {
    private EditExpressLabelDialog target;

    private View viewDelete;
    private View viewCancel;
    private View viewConfirm;

    @UiThread
    public EditExpressLabelDialog_ViewBinding(EditExpressLabelDialog target) {
        // Used by ButterKnife.bind(dialog); the decor view holds the content set by
        // setContentView, so binding before that fails the required lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditExpressLabelDialog_ViewBinding(final EditExpressLabelDialog target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or has another type, rather than leaving the
        // field null.
        target.tvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tvTextNum'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_label, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        viewDelete = view;
        // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        viewConfirm = view;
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
        EditExpressLabelDialog target = this.target;
        if (target == null) {
            // A second unbind fails here, which is why the dialog nulls its unbinder after the
            // first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTextNum = null;
        target.editText = null;

        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
