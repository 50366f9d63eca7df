/*
 * Binds four views of an ApplyPosterActivity by id and sends clicks on three of them to its single
 * onViewClicked handler, which switches on the view id. Each clickable view is also kept in a
 * field of its own so that unbind can remove its listener. unbind clears the activity's fields as
 * well and may run only once.
 */
package com.renrobex.station.ui.wechat.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ApplyPosterActivity_ViewBinding implements Unbinder {
    private ApplyPosterActivity target;

    /**
     * These references exist only so that unbind can detach the click listeners.
     */
    private View llBackView;
    private View clickGenerateView;
    private View freeCollectionView;

    @UiThread
    public ApplyPosterActivity_ViewBinding(ApplyPosterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyPosterActivity_ViewBinding(final ApplyPosterActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the click method, so an error for a missing id
        // points at both uses.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        // castView checks the view already found against the field's type and throws if it is not
        // a LinearLayout.
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // Debounced, so two fast taps on back or on a request button do not fire onViewClicked
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tvTitle has no click handler, so no reference to it is stored for unbind.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_free_collection, "field 'tvFreeCollection' and method 'onViewClicked'");
        target.tvFreeCollection = Utils.castView(view, R.id.tv_free_collection, "field 'tvFreeCollection'", TextView.class);
        freeCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_click_generate, "field 'tvClickGenerate' and method 'onViewClicked'");
        target.tvClickGenerate = Utils.castView(view, R.id.tv_click_generate, "field 'tvClickGenerate'", TextView.class);
        clickGenerateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyPosterActivity target = this.target;
        // The first unbind sets target to null, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.tvFreeCollection = null;
        target.tvClickGenerate = null;

        // Removing each listener and dropping each reference means the views no longer point back
        // at the activity after unbinding.
        llBackView.setOnClickListener(null);
        llBackView = null;
        clickGenerateView.setOnClickListener(null);
        clickGenerateView = null;
        freeCollectionView.setOnClickListener(null);
        freeCollectionView = null;
    }
}
