/*
 * Butter Knife binding for WebUrlFragment: finds the fragment's views in the given root, stores
 * them in its public fields and sends back-button clicks to onViewClicked. unbind nulls the fields
 * and removes the click listener.
 */
package com.renrobex.station.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class WebUrlFragment_ViewBinding implements Unbinder {
    private WebUrlFragment target;

    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View llBackView;

    @UiThread
    public WebUrlFragment_ViewBinding(final WebUrlFragment target, View source) {
        this.target = target;

        target.layoutNav = Utils.findRequiredViewAsType(source, R.id.layout_nav, "field 'layoutNav'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // A debounced listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.webView, "field 'layout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebUrlFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutNav = null;
        target.llBack = null;
        target.tvTitle = null;
        target.layout = null;

        // Removing the listener drops the listener's reference to the fragment.
        llBackView.setOnClickListener(null);
        llBackView = null;
    }
}
