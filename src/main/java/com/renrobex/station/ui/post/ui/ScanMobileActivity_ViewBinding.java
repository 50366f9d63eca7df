/*
 * Connects ScanMobileActivity to its layout. The view with id preview is assigned to
 * target.preview, and the back, light and finish views each get a DebouncingOnClickListener that
 * forwards the tap to target.onClick, which switches on the view id. The one-argument constructor
 * searches the window's decor view. unbind reverses all of this by clearing the target, the
 * preview field and the three listeners.
 */
package com.renrobex.station.ui.post.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.Preview;

public class ScanMobileActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null target is how a second unbind call is detected.
     */
    private ScanMobileActivity target;

    /**
     * These views are stored only so that unbind can remove their click listeners.
     */
    private View backView;
    private View lightView;
    private View finishView;

    @UiThread
    public ScanMobileActivity_ViewBinding(ScanMobileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanMobileActivity_ViewBinding(final ScanMobileActivity target, View source) {
        this.target = target;

        View view;
        // The Butter Knife required-view lookups throw, naming the given field or method, if the
        // id is not found in source.
        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
        view = Utils.findRequiredView(source, R.id.include_scan_mobile_ll_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_scan_mobile_ll_light, "method 'onClick'");
        lightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_scan_ll_finish, "method 'onClick'");
        finishView = view;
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
        ScanMobileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so a repeated call throws instead of
        // touching views that were already released.
        this.target = null;

        target.preview = null;

        backView.setOnClickListener(null);
        backView = null;
        lightView.setOnClickListener(null);
        lightView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
