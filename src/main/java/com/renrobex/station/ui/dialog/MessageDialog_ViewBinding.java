/*
 * Connects MessageDialog's annotated fields and click method to the views of its layout, and
 * undoes that connection on unbind. The constructor looks up five TextViews by id, stores them
 * into the dialog's public fields, and attaches click listeners to the cancel and confirm views
 * that forward to MessageDialog.onClick. unbind clears those fields and listeners, and it may run
 * only once.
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

public class MessageDialog_ViewBinding implements Unbinder {
    private MessageDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public MessageDialog_ViewBinding(MessageDialog target) {
        // With no explicit root, views are searched from the dialog window's decor view. That view
        // holds the content only after setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageDialog_ViewBinding(MessageDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted string names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        // The view is kept so unbind can detach its click listener later.
        cancelView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // pending, so a double tap does not run onClick twice.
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
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageDialog target = this.target;
        // A second unbind throws. The dialog avoids this by setting its unbinder to null after the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvMessage = null;
        target.tvCancel = null;
        target.tvConfirm = null;
        target.tvTop = null;

        // Removing the listeners drops the views' references to the anonymous classes that point
        // back at the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
