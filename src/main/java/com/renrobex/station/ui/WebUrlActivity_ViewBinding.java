/*
 * Butter Knife binding for WebUrlActivity: finds each required view by id, casts it and stores it
 * in the matching public field of the activity. unbind nulls those fields.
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
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class WebUrlActivity_ViewBinding implements Unbinder {
    private WebUrlActivity target;

    @UiThread
    public WebUrlActivity_ViewBinding(WebUrlActivity target) {
        // Binds against the activity's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebUrlActivity_ViewBinding(WebUrlActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has the wrong view
        // type, so a layout change fails at bind time.
        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.webView, "field 'layout'", FrameLayout.class);
        target.layoutNav = Utils.findRequiredViewAsType(source, R.id.layout_nav, "field 'layoutNav'", RelativeLayout.class);
        target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'tvCountTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebUrlActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.layout = null;
        target.layoutNav = null;
        target.tvCountTime = null;
    }
}
