/*
 * Assigns the seven views that NetworkCheckActivity's diagnosis screen writes to: a title, a
 * scroll view and five result text views. Nothing here handles clicks, because the activity wires
 * its back row itself, so no view fields of the binding's own are kept. The one-argument
 * constructor searches the window's decor view and delegates. unbind only nulls the seven fields,
 * and it can run once.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class NetworkCheckActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. That null is the only state the binding checks to refuse a second unbind.
     */
    private NetworkCheckActivity activity;

    @UiThread
    public NetworkCheckActivity_ViewBinding(NetworkCheckActivity activity) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public NetworkCheckActivity_ViewBinding(NetworkCheckActivity activity, View source) {
        this.activity = activity;

        // Each lookup throws IllegalStateException naming the field when the id is missing or the
        // view is not of the requested class.
        activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        activity.svNest = Utils.findRequiredViewAsType(source, R.id.sv_nest, "field 'svNest'", NestedScrollView.class);
        activity.tvCip = Utils.findRequiredViewAsType(source, R.id.tv_cip, "field 'tvCip'", TextView.class);
        activity.tvDns = Utils.findRequiredViewAsType(source, R.id.tv_dns, "field 'tvDns'", TextView.class);
        activity.tvResponse = Utils.findRequiredViewAsType(source, R.id.tv_response, "field 'tvResponse'", TextView.class);
        activity.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        activity.tv_Status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_Status'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity reference is dropped before the fields are nulled, so a second call throws
        // "Bindings already cleared."
        NetworkCheckActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.tvTitle = null;
        activity.svNest = null;
        activity.tvCip = null;
        activity.tvDns = null;
        activity.tvResponse = null;
        activity.tvError = null;
        activity.tv_Status = null;
    }
}
