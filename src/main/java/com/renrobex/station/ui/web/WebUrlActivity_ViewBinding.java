/*
 * Fills the two text fields of a WebUrlActivity from a source view, routes clicks on the back icon
 * to its onClick, and undoes both on unbind. The one-argument constructor takes the window decor
 * view as the source.
 */
package com.renrobex.station.ui.web;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class WebUrlActivity_ViewBinding implements Unbinder {
    private WebUrlActivity target;

    /**
     * Kept only so that unbind can detach the click listener.
     */
    private View backView;

    @UiThread
    public WebUrlActivity_ViewBinding(WebUrlActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebUrlActivity_ViewBinding(final WebUrlActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.activity_post_web_iv_back, "method 'onClick'");
        backView = view;
        // The debouncing listener drops a quick repeat tap, so onClick does not run twice for one
        // double tap.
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
        WebUrlActivity target = this.target;
        // Only one unbind is allowed per binding, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;

        // Removing the listener drops the view's reference back to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
