/*
 * Binds MoreFeaturesActivity's five views and sends clicks on the four clickable rows to
 * onViewClicked through debouncing listeners. The one-argument constructor searches the window's
 * decor view, so it needs the content view to be set already. unbind may be called once: it clears
 * the activity's view fields and removes each listener, and a second call throws.
 */
package com.renrobex.station.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class MoreFeaturesActivity_ViewBinding implements Unbinder {
    private MoreFeaturesActivity target;

    private View backView;
    private View moreSmsView;
    private View moreCallView;
    private View draftBoxView;

    @UiThread
    public MoreFeaturesActivity_ViewBinding(MoreFeaturesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreFeaturesActivity_ViewBinding(final MoreFeaturesActivity target, View source) {
        this.target = target;

        View view;
        // ll_back is both a field and a click target, so the found view is cast for the field and
        // then reused for its listener.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_title is a field with no listener, so no private view is kept for it and unbind only
        // nulls the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_more_sms, "field 'llMoreSms' and method 'onViewClicked'");
        target.llMoreSms = Utils.castView(view, R.id.ll_more_sms, "field 'llMoreSms'", LinearLayout.class);
        moreSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_more_call, "field 'llMoreCall' and method 'onViewClicked'");
        target.llMoreCall = Utils.castView(view, R.id.ll_more_call, "field 'llMoreCall'", LinearLayout.class);
        moreCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_draft_box, "field 'llDraftBox' and method 'onViewClicked'");
        target.llDraftBox = Utils.castView(view, R.id.ll_draft_box, "field 'llDraftBox'", LinearLayout.class);
        draftBoxView = view;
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
        // Setting this.target to null first makes a repeated call throw IllegalStateException
        // instead of reaching fields that are already null.
        MoreFeaturesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.llMoreSms = null;
        target.llMoreCall = null;
        target.llDraftBox = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so views
        // that outlive the binding no longer reach it.
        backView.setOnClickListener(null);
        backView = null;
        moreSmsView.setOnClickListener(null);
        moreSmsView = null;
        moreCallView.setOnClickListener(null);
        moreCallView = null;
        draftBoxView.setOnClickListener(null);
        draftBoxView = null;
    }
}
