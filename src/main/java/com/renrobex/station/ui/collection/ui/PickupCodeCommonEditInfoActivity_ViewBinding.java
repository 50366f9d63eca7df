/*
 * Binds a PickupCodeCommonEditInfoActivity to its layout as a ButterKnife Unbinder. The
 * constructor looks up each view by resource id and stores it in the activity's fields. Six of
 * these views also get a debounced click listener that forwards to the activity's onViewClicked,
 * and this object keeps those six views. unbind reverses all of this and may run only once.
 */
package com.renrobex.station.ui.collection.ui;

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

public class PickupCodeCommonEditInfoActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is set in the constructor and cleared first in unbind, so a null here
     * means the bindings were already released.
     */
    private PickupCodeCommonEditInfoActivity target;
    /**
     * These six fields hold the views that carry a click listener, so unbind can detach each
     * listener later. The constructor either fills all six or throws.
     */
    private View backView;
    private View confirmView;
    private View startTimeView;
    private View endTimeView;
    private View choiceAreaView;
    private View submitView;

    @UiThread
    public PickupCodeCommonEditInfoActivity_ViewBinding(PickupCodeCommonEditInfoActivity target) {
        // Binds against the window's decor view, so the ids are searched across the whole window.
        // The layout must already be set, or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PickupCodeCommonEditInfoActivity_ViewBinding(PickupCodeCommonEditInfoActivity target, View source) {
        this.target = target;
        View view;

        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // The listener captures the constructor's target parameter rather than this.target, so it
        // keeps calling the activity until unbind removes it. The debouncing base drops a click
        // that arrives before the previous debounced click has been released on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are found and cast in one call and are not kept here. unbind
        // only nulls the activity's field for them.
        target.ivProblem = Utils.findRequiredViewAsType(source, R.id.iv_problem, "field 'ivProblem'", ImageView.class);
        target.tvTipsReason = Utils.findRequiredViewAsType(source, R.id.tv_tips_reason, "field 'tvTipsReason'", TextView.class);
        target.ivTipsClosed = Utils.findRequiredViewAsType(source, R.id.iv_tips_closed, "field 'ivTipsClosed'", ImageView.class);
        target.rlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
        target.etStationName = Utils.findRequiredViewAsType(source, R.id.et_Station_name, "field 'etStationName'", EditText.class);
        target.llStationName = Utils.findRequiredViewAsType(source, R.id.ll_station_name, "field 'llStationName'", LinearLayout.class);
        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
        target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_Contact, "field 'llContact'", LinearLayout.class);
        target.etContactNumber = Utils.findRequiredViewAsType(source, R.id.et_contact_number, "field 'etContactNumber'", EditText.class);
        target.llContactNumber = Utils.findRequiredViewAsType(source, R.id.ll_contact_number, "field 'llContactNumber'", LinearLayout.class);
        target.etThirdStartTime = Utils.findRequiredViewAsType(source, R.id.et_third_start_time, "field 'etThirdStartTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onViewClicked'");
        target.rlStartTime = Utils.castView(view, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etThirdEndTime = Utils.findRequiredViewAsType(source, R.id.et_third_end_time, "field 'etThirdEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onViewClicked'");
        target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvChoiceArea = Utils.findRequiredViewAsType(source, R.id.tv_choice_area, "field 'tvChoiceArea'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_choice_area, "field 'rlChoiceArea' and method 'onViewClicked'");
        target.rlChoiceArea = Utils.castView(view, R.id.rl_choice_area, "field 'rlChoiceArea'", RelativeLayout.class);
        choiceAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llArea = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
        target.etAddressDetailed = Utils.findRequiredViewAsType(source, R.id.et_address_detailed, "field 'etAddressDetailed'", EditText.class);
        target.llAddressDetailed = Utils.findRequiredViewAsType(source, R.id.ll_address_detailed, "field 'llAddressDetailed'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_collection_info_submit, "field 'tvCollectionInfoSubmit' and method 'onViewClicked'");
        target.tvCollectionInfoSubmit = Utils.castView(view, R.id.tv_collection_info_submit, "field 'tvCollectionInfoSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The three rows are looked up again, so this list holds the same objects as rlStartTime,
        // rlChoiceArea and rlEndTime, in that listed order. Each lookup is required and throws on
        // a miss, so no null is ever filtered out and the list always has three entries.
        target.relative = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.rl_start_time, "field 'relative'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_choice_area, "field 'relative'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_end_time, "field 'relative'", RelativeLayout.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        PickupCodeCommonEditInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvConfirm = null;
        target.ivProblem = null;
        target.tvTipsReason = null;
        target.ivTipsClosed = null;
        target.rlTips = null;
        target.etStationName = null;
        target.llStationName = null;
        target.etContact = null;
        target.llContact = null;
        target.etContactNumber = null;
        target.llContactNumber = null;
        target.etThirdStartTime = null;
        target.rlStartTime = null;
        target.etThirdEndTime = null;
        target.rlEndTime = null;
        target.tvChoiceArea = null;
        target.rlChoiceArea = null;
        target.llArea = null;
        target.etAddressDetailed = null;
        target.llAddressDetailed = null;
        target.tvCollectionInfoSubmit = null;
        target.relative = null;

        // Each listener is detached before its reference is dropped, so a tap on a view that is
        // still attached no longer reaches the activity.
        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        choiceAreaView.setOnClickListener(null);
        choiceAreaView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
