/*
 * Looks up NewReasonListDialog's two RecyclerViews and its cancel and confirm TextViews and stores
 * them in the dialog's public fields. No click listeners are set here; the dialog wires its own in
 * onCreate. unbind nulls those four fields and throws if the bindings were already cleared.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class NewReasonListDialog_ViewBinding implements Unbinder {
    private NewReasonListDialog target;

    @UiThread
    public NewReasonListDialog_ViewBinding(NewReasonListDialog target) {
        // The decor view only contains the layout after setContentView, which the dialog calls
        // just before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewReasonListDialog_ViewBinding(NewReasonListDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, naming the field
        // in the message.
        target.rvTakenReason = Utils.findRequiredViewAsType(source, R.id.rv_taken_reason, "field 'rvTakenReason'", RecyclerView.class);
        target.rvRejectionReason = Utils.findRequiredViewAsType(source, R.id.rv_rejection_reason, "field 'rvRejectionReason'", RecyclerView.class);
        target.tvSendCancel = Utils.findRequiredViewAsType(source, R.id.tv_send_cancel, "field 'tvSendCancel'", TextView.class);
        target.tvSendConfirm = Utils.findRequiredViewAsType(source, R.id.tv_send_confirm, "field 'tvSendConfirm'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy keeps the dialog reachable for clearing its fields after this.target is
        // nulled.
        NewReasonListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTakenReason = null;
        target.rvRejectionReason = null;
        target.tvSendCancel = null;
        target.tvSendConfirm = null;

    }
}
