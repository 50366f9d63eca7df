/*
 * Binds the title text and WebView fields of ProtocolWebActivity and routes the back container's
 * clicks to its onClick method. unbind clears those fields and the listener, and it may run only
 * once.
 */
package com.renrobex.station.ui.recharge.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ProtocolWebActivity_ViewBinding implements Unbinder {
    private ProtocolWebActivity activity;

    /**
     * Kept only so unbind can remove the listener, because the activity has no field for ll_back.
     */
    private View backView;

    @UiThread
    public ProtocolWebActivity_ViewBinding(ProtocolWebActivity target) {
        // Uses the decor view so the lookup covers the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProtocolWebActivity_ViewBinding(final ProtocolWebActivity target, View source) {
        this.activity = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ProtocolWebActivity target = this.activity;
        // A repeated unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.tv_title = null;
        target.webView = null;

        // Removing the listener releases the captured activity from the back view.
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
