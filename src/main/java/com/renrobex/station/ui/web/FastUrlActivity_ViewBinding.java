/*
 * Binds six views of a FastUrlActivity into its fields by looking each one up by id in a source
 * view, and sets those fields back to null on unbind. The one-argument constructor uses the
 * activity's window decor view as the source, and unbind may run only once per binding.
 */
package com.renrobex.station.ui.web;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.widget.EnhanceWebView;

public class FastUrlActivity_ViewBinding implements Unbinder {
    private FastUrlActivity target;

    @UiThread
    public FastUrlActivity_ViewBinding(FastUrlActivity target) {
        // The decor view holds the whole window's content, so every id in the activity's layout
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FastUrlActivity_ViewBinding(FastUrlActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type, and the
        // quoted text names the field in that error.
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rl_back_only = Utils.findRequiredViewAsType(source, R.id.rl_back_only, "field 'rl_back_only'", RelativeLayout.class);
        target.ll_back_only = Utils.findRequiredViewAsType(source, R.id.ll_back_only, "field 'll_back_only'", LinearLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", EnhanceWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FastUrlActivity target = this.target;
        // The first unbind sets target to null, so a second call fails here instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBack = null;
        target.llBack = null;
        target.tvTitle = null;
        target.rl_back_only = null;
        target.ll_back_only = null;
        target.webView = null;
    }
}
