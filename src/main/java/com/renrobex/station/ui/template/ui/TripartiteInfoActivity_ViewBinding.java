/*
 * Looks up TripartiteInfoActivity's twelve annotated views from a root view, stores each in the
 * activity's matching public field, and wires six of them to the activity's onViewClicked. Each
 * clickable view is found once, cast for its field, and also kept in a private field here. unbind
 * clears the activity's fields first and still needs those views to detach their listeners. The
 * constructors run on the UI thread, and unbind succeeds once and throws on any later call.
 */
package com.renrobex.station.ui.template.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class TripartiteInfoActivity_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind, which uses that to reject a second call.
     */
    private TripartiteInfoActivity target;
    /**
     * These hold the clickable views only so that unbind can remove their listeners.
     */
    private View llBackView;
    private View ivThirdTellDeleteView;
    private View rlStartTimeView;
    private View rlEndTimeView;
    private View ivThirdAddressDeleteView;
    private View tvSubmitInfoView;

    @UiThread
    public TripartiteInfoActivity_ViewBinding(TripartiteInfoActivity target) {
        // Searches from the window's decor view, so the layout must already be inflated into the
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TripartiteInfoActivity_ViewBinding(final TripartiteInfoActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, and it appears in the exception
        // thrown when the id is missing or, in castView, when the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // Rapid repeated taps are debounced, so one double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // A view with no click handler is found and cast in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etThirdTell = Utils.findRequiredViewAsType(source, R.id.et_third_tell, "field 'etThirdTell'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_third_tell_delete, "field 'ivThirdTellDelete' and method 'onViewClicked'");
        target.ivThirdTellDelete = Utils.castView(view, R.id.iv_third_tell_delete, "field 'ivThirdTellDelete'", ImageView.class);
        ivThirdTellDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Bound as a TextView, so any TextView subclass in the layout satisfies the cast.
        target.tvThirdStartTime = Utils.findRequiredViewAsType(source, R.id.et_third_start_time, "field 'tvThirdStartTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onViewClicked'");
        target.rlStartTime = Utils.castView(view, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
        rlStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvThirdEndTime = Utils.findRequiredViewAsType(source, R.id.et_third_end_time, "field 'tvThirdEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onViewClicked'");
        target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
        rlEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.etThirdAddress = Utils.findRequiredViewAsType(source, R.id.et_third_address, "field 'etThirdAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_third_address_delete, "field 'ivThirdAddressDelete' and method 'onViewClicked'");
        target.ivThirdAddressDelete = Utils.castView(view, R.id.iv_third_address_delete, "field 'ivThirdAddressDelete'", ImageView.class);
        ivThirdAddressDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The submit button is the last clickable view; tv_info_tips after it is display-only.
        view = Utils.findRequiredView(source, R.id.tv_submit_info, "field 'tvSubmitInfo' and method 'onViewClicked'");
        target.tvSubmitInfo = Utils.castView(view, R.id.tv_submit_info, "field 'tvSubmitInfo'", TextView.class);
        tvSubmitInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tv_info_tips = Utils.findRequiredViewAsType(source, R.id.tv_info_tips, "field 'tv_info_tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TripartiteInfoActivity target = this.target;
        // The target field doubles as the bound flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields leaves the activity with no references to the views of the torn-down
        // layout.
        target.llBack = null;
        target.tvTitle = null;
        target.etThirdTell = null;
        target.ivThirdTellDelete = null;
        target.tvThirdStartTime = null;
        target.rlStartTime = null;
        target.tvThirdEndTime = null;
        target.rlEndTime = null;
        target.etThirdAddress = null;
        target.ivThirdAddressDelete = null;
        target.tvSubmitInfo = null;
        target.tv_info_tips = null;

        // Listeners are removed before the views are dropped, since each anonymous listener holds
        // the activity.
        llBackView.setOnClickListener(null);
        llBackView = null;
        ivThirdTellDeleteView.setOnClickListener(null);
        ivThirdTellDeleteView = null;
        rlStartTimeView.setOnClickListener(null);
        rlStartTimeView = null;
        rlEndTimeView.setOnClickListener(null);
        rlEndTimeView = null;
        ivThirdAddressDeleteView.setOnClickListener(null);
        ivThirdAddressDeleteView = null;
        tvSubmitInfoView.setOnClickListener(null);
        tvSubmitInfoView = null;
    }
}
