/*
 * Connects the result screen's layout views to the activity's annotated fields. Clicks on back,
 * agreement, modify, header action and close are all sent to the activity's single onViewClicked.
 * Every lookup is required, so a missing id or wrong view type fails during construction. unbind
 * nulls all seventeen fields and removes the five listeners, and a second unbind throws.
 */
package com.renrobex.station.ui.collection.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class CollectionResult2Activity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind nulls it and treats an already-null value as a repeated call.
     */
    private CollectionResult2Activity target;

    /**
     * Kept references to the five clickable views, used only by unbind to remove their listeners.
     */
    private View viewLlBack;
    private View viewTvRightTitle;
    private View viewTvLookProtocol;
    private View viewTvClosedCollection;
    private View viewTvGoModify;

    @UiThread
    public CollectionResult2Activity_ViewBinding(CollectionResult2Activity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectionResult2Activity_ViewBinding(final CollectionResult2Activity target, View source) {
        this.target = target;

        View view;
        // If ll_back is absent, findRequiredView throws IllegalStateException quoting this
        // description; castView throws if it is not a LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewLlBack = view;
        // Each debouncing listener forwards to the same onViewClicked, which switches on the view
        // id, so adding a clickable id here also needs a case there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivOpenLogo = Utils.findRequiredViewAsType(source, R.id.iv_Open_logo, "field 'ivOpenLogo'", ImageView.class);
        target.tvOpenState = Utils.findRequiredViewAsType(source, R.id.tv_Open_state, "field 'tvOpenState'", TextView.class);
        target.tvStageName = Utils.findRequiredViewAsType(source, R.id.tv_stage_name, "field 'tvStageName'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTell = Utils.findRequiredViewAsType(source, R.id.tv_tell, "field 'tvTell'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvCityAddress = Utils.findRequiredViewAsType(source, R.id.tv_city_address, "field 'tvCityAddress'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        // Id tv_look_protocol fills the field named tvLockProtocol; renaming either means changing
        // the activity field and both quoted strings here together.
        view = Utils.findRequiredView(source, R.id.tv_look_protocol, "field 'tvLockProtocol' and method 'onViewClicked'");
        target.tvLockProtocol = Utils.castView(view, R.id.tv_look_protocol, "field 'tvLockProtocol'", TextView.class);
        viewTvLookProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two panels are the ones the activity shows or hides by review code; both are
        // required, so the layout must contain them.
        target.llReviewSuccess = Utils.findRequiredViewAsType(source, R.id.ll_Review_success, "field 'llReviewSuccess'", LinearLayout.class);
        target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_go_modify, "field 'tvGoModify' and method 'onViewClicked'");
        target.tvGoModify = Utils.castView(view, R.id.tv_go_modify, "field 'tvGoModify'", TextView.class);
        viewTvGoModify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llReviewFail = Utils.findRequiredViewAsType(source, R.id.ll_Review_fail, "field 'llReviewFail'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_right_title, "field 'tvRightTitle' and method 'onViewClicked'");
        target.tvRightTitle = Utils.castView(view, R.id.tv_right_title, "field 'tvRightTitle'", TextView.class);
        viewTvRightTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_closed_collection, "field 'tvClosedCollection' and method 'onViewClicked'");
        target.tvClosedCollection = Utils.castView(view, R.id.tv_closed_collection, "field 'tvClosedCollection'", TextView.class);
        viewTvClosedCollection = view;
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
        // Captures and clears target before anything else, so a repeated unbind fails fast instead
        // of nulling fields twice.
        CollectionResult2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.ivOpenLogo = null;
        target.tvOpenState = null;
        target.tvStageName = null;
        target.tvName = null;
        target.tvTell = null;
        target.tvTime = null;
        target.tvCityAddress = null;
        target.tvAddress = null;
        target.tvLockProtocol = null;
        target.llReviewSuccess = null;
        target.tvFailReason = null;
        target.tvGoModify = null;
        target.llReviewFail = null;
        target.tvRightTitle = null;
        target.tvClosedCollection = null;

        // Listeners are cleared through the kept views so the views hold no handler that refers
        // back to the activity.
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewTvLookProtocol.setOnClickListener(null);
        viewTvLookProtocol = null;
        viewTvGoModify.setOnClickListener(null);
        viewTvGoModify = null;
        viewTvRightTitle.setOnClickListener(null);
        viewTvRightTitle = null;
        viewTvClosedCollection.setOnClickListener(null);
        viewTvClosedCollection = null;
    }
}
