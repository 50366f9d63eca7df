/*
 * Binder that ButterKnife.bind creates for ClaimSendMethodDialog. It fills the dialog's close and
 * setting texts, both radio buttons and the confirm text from the layout, and makes confirm clicks
 * call onViewClicked through a debounced listener. Only the confirm view gets a listener, so it is
 * the only view kept here. unbind detaches that listener and nulls all five dialog fields.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ClaimSendMethodDialog_ViewBinding implements Unbinder {
    private ClaimSendMethodDialog target;

    private View viewConfirm;

    @UiThread
    public ClaimSendMethodDialog_ViewBinding(ClaimSendMethodDialog target) {
        // Searches from the window's decor view, which holds the content view set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClaimSendMethodDialog_ViewBinding(final ClaimSendMethodDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type.
        target.tvClosed = Utils.findRequiredViewAsType(source, R.id.tv_closed, "field 'tvClosed'", TextView.class);
        target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
        target.rbImmediatelySend = Utils.findRequiredViewAsType(source, R.id.rb_immediately_send, "field 'rbImmediatelySend'", RadioButton.class);
        target.rbManualSend = Utils.findRequiredViewAsType(source, R.id.rb_manual_send, "field 'rbManualSend'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The dialog's handler takes no View, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClaimSendMethodDialog target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvClosed = null;
        target.tvSetting = null;
        target.rbImmediatelySend = null;
        target.rbManualSend = null;
        target.tvConfirm = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
