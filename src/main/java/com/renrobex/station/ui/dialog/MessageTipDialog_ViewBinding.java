/*
 * Connects MessageTipDialog's three TextView fields and its onClick method to the views in the
 * dialog's layout, and undoes that on unbind. The content view is looked up only as a field. The
 * cancel and confirm views are stored both in the dialog's fields and in this class, and they get
 * debounced click listeners that forward to MessageTipDialog.onClick. unbind nulls the fields,
 * detaches both listeners, and throws if it is called twice.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class MessageTipDialog_ViewBinding implements Unbinder {
    private MessageTipDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public MessageTipDialog_ViewBinding(MessageTipDialog target) {
        // Lookups start at the dialog window's decor view, which holds the layout after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageTipDialog_ViewBinding(MessageTipDialog target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws, and the quoted text names the field in
        // the message.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        // The debounced listener ignores a click that comes before the previous one has been
        // handled, so a quick double tap cannot call onConfirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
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
        MessageTipDialog target = this.target;
        // Guarding against a second call keeps a repeated unbind from failing later on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.tvCancel = null;
        target.tvConfirm = null;

        // Detaching the listeners lets the views stop referring back to the dialog through the
        // anonymous classes.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
