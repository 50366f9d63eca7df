/*
 * Connects RepeatSendActivity's view fields and handler methods to the views of its layout, in the
 * ButterKnife binding style. The constructor looks up each view by resource id under a source view
 * and casts it where the activity needs a typed field. It also attaches listeners that forward
 * clicks, checked changes and touches to the activity's onClick, onStateClick, onRadioChanged and
 * onTouch. Every view that receives a listener is also kept in a field here, so unbind can detach
 * it later. unbind clears the activity's fields and these listeners, and a binding can be unbound
 * only once.
 */
package com.renrobex.station.ui.send.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.view.SwitchButton;

/**
 * Holds the bound activity plus one reference per view that got a listener; a non-null activity
 * field marks the binding as still live.
 */
public class RepeatSendActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which checks it first so a second unbind is
     * rejected.
     */
    private RepeatSendActivity activity;
    /**
     * These view fields exist only so unbind can remove listeners; several of them, such as rbSms
     * or llBack, have no matching field on the activity.
     */
    private View tvInfoAddressView;
    private View sbSmsOpenView;
    private View llSpliteTempletView;
    private View ivModifyTempView;
    private View rbSms;
    private View rbSmsAndCall;
    private View rbCall;
    private View llOrdinarySend;
    private View llTripartiteSend;
    private View llAllSend;
    private View llBack;
    private View tvSmsTitle;
    private View tvCallTitle;
    private View tvCallContent;
    private View tvSend;

    /**
     * Uses the window's decor view as the search root, so ids are found anywhere in the activity's
     * view tree; this must run after the content view is set, or the required lookups throw.
     */
    @UiThread
    public RepeatSendActivity_ViewBinding(RepeatSendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The lint suppression covers the touch listener on ivModifyTemp, which is set without any
     * performClick handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public RepeatSendActivity_ViewBinding(RepeatSendActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType finds and casts in one step; a missing id or a wrong view type
        // throws, and the quoted string names the field in that error.
        target.ll_info_address = Utils.findRequiredViewAsType(source, R.id.ll_info_address, "field 'll_info_address'", LinearLayout.class);
        // Scratch variable reused for each view that needs both a typed field and a listener.
        View view;
        // One lookup serves two purposes: castView yields the typed activity field, while the
        // untyped reference gets the listener and is kept for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_info_address, "field 'tv_info_address' and method 'onClick'");
        target.tv_info_address = Utils.castView(view, R.id.tv_info_address, "field 'tv_info_address'", TextView.class);
        tvInfoAddressView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previous
        // one's reset has run, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llSendType = Utils.findRequiredViewAsType(source, R.id.ll_send_type, "field 'llSendType'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        // The SMS switch shares onRadioChanged with the three radio buttons, so that handler must
        // tell its callers apart by buttonView.
        view = Utils.findRequiredView(source, R.id.sb_is_Send_SMS_open, "field 'sbSMSOpen' and method 'onRadioChanged'");
        target.sbSMSOpen = Utils.castView(view, R.id.sb_is_Send_SMS_open, "field 'sbSMSOpen'", SwitchButton.class);
        sbSmsOpenView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioChanged(buttonView, isChecked);
            }
        });
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_lite_Template, "field 'llSpliteTemplet' and method 'onClick'");
        target.llSpliteTemplet = Utils.castView(view, R.id.ll_lite_Template, "field 'llSpliteTemplet'", LinearLayout.class);
        llSpliteTempletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llSendBottom = Utils.findRequiredViewAsType(source, R.id.ll_exchange, "field 'llSendBottom'", LinearLayout.class);
        // A touch listener rather than a click listener. The activity's onTouch result is returned
        // unchanged, so returning true consumes the event and the view's own click handling never
        // sees it.
        view = Utils.findRequiredView(source, R.id.iv_modifyTemp, "field 'ivModifyTemp' and method 'onTouch'");
        target.ivModifyTemp = Utils.castView(view, R.id.iv_modifyTemp, "field 'ivModifyTemp'", ImageView.class);
        ivModifyTempView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The radio buttons are looked up here only to attach listeners. Their typed references
        // reach the activity later, through the rbSmsCall list.
        view = Utils.findRequiredView(source, R.id.rb_sms, "method 'onRadioChanged'");
        rbSms = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_sms_And_Call, "method 'onRadioChanged'");
        rbSmsAndCall = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_call, "method 'onRadioChanged'");
        rbCall = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioChanged(buttonView, isChecked);
            }
        });
        // The three send-state layouts go to onStateClick instead of onClick. The same three views
        // are collected again into linearLayouts below.
        view = Utils.findRequiredView(source, R.id.ll_ordinary_send, "method 'onStateClick'");
        llOrdinarySend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tripartite_send, "method 'onStateClick'");
        llTripartiteSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_all_send, "method 'onStateClick'");
        llAllSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        // Back, both titles, call content and send all route to the one onClick, which also serves
        // tv_info_address and the template layout, so it has to branch on the clicked view.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        llBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sms_title, "method 'onClick'");
        tvSmsTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_call_title, "method 'onClick'");
        tvCallTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_callContent, "method 'onClick'");
        tvCallContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
        tvSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // listFilteringNull builds a list from the array, dropping nulls. Every element here comes
        // from a required lookup that throws instead of returning null, so each list keeps all its
        // entries in array order. Several of these views are the same objects that were given
        // click listeners above.
        target.textViews = Utils.listFilteringNull(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.tv_sms_title, "field 'textViews'", TextView.class)
                , Utils.findRequiredViewAsType(source, R.id.tv_smsContent, "field 'textViews'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'textViews'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.tv_call_title, "field 'textViews'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.tv_callContent, "field 'textViews'", TextView.class)});
        target.linearLayouts = Utils.listFilteringNull(new LinearLayout[]{
                Utils.findRequiredViewAsType(source, R.id.ll_ordinary_send, "field 'linearLayouts'", LinearLayout.class)
                , Utils.findRequiredViewAsType(source, R.id.ll_tripartite_send, "field 'linearLayouts'", LinearLayout.class)
        , Utils.findRequiredViewAsType(source, R.id.ll_all_send, "field 'linearLayouts'", LinearLayout.class)});
        // The three status text views are listed in the same ordinary, tripartite, all order as
        // the linearLayouts above.
        target.tvStatusList = Utils.listFilteringNull(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.tv_ordinary_send, "field 'tvStatusList'", TextView.class)
                , Utils.findRequiredViewAsType(source, R.id.tv_tripartite_send, "field 'tvStatusList'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.tv_all_send, "field 'tvStatusList'", TextView.class)});
        // The same three radio buttons whose checked-change listeners were set earlier, now
        // exposed to the activity as a typed list.
        target.rbSmsCall = Utils.listFilteringNull(new RadioButton[]{
                Utils.findRequiredViewAsType(source, R.id.rb_sms, "field 'rbSmsCall'", RadioButton.class)
                , Utils.findRequiredViewAsType(source, R.id.rb_sms_And_Call, "field 'rbSmsCall'", RadioButton.class)
        , Utils.findRequiredViewAsType(source, R.id.rb_call, "field 'rbSmsCall'", RadioButton.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity is read into a local and then this field is nulled, so a repeated call
        // finds null and throws IllegalStateException instead of running the clearing twice.
        RepeatSendActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            // After this point the activity's view fields are null, so code that still touches
            // them after unbinding gets a NullPointerException rather than a stale view.
            target.ll_info_address = null;
            target.tv_info_address = null;
            target.llSendType = null;
            target.rvList = null;
            target.sbSMSOpen = null;
            target.srlRefresh = null;
            target.llSpliteTemplet = null;
            target.llSendBottom = null;
            target.ivModifyTemp = null;
            target.tvTitle = null;
            target.textViews = null;
            target.linearLayouts = null;
            target.tvStatusList = null;
            target.rbSmsCall = null;
            // Each anonymous listener captures the activity, so listeners are removed from the
            // views to stop them holding the activity after unbinding.
            this.tvInfoAddressView.setOnClickListener(null);
            this.tvInfoAddressView = null;
            ((CompoundButton) this.sbSmsOpenView).setOnCheckedChangeListener(null);
            this.sbSmsOpenView = null;
            this.llSpliteTempletView.setOnClickListener(null);
            this.llSpliteTempletView = null;
            this.ivModifyTempView.setOnTouchListener(null);
            this.ivModifyTempView = null;
            ((CompoundButton) this.rbSms).setOnCheckedChangeListener(null);
            this.rbSms = null;
            ((CompoundButton) this.rbSmsAndCall).setOnCheckedChangeListener(null);
            this.rbSmsAndCall = null;
            ((CompoundButton) this.rbCall).setOnCheckedChangeListener(null);
            this.rbCall = null;
            this.llOrdinarySend.setOnClickListener(null);
            this.llOrdinarySend = null;
            this.llTripartiteSend.setOnClickListener(null);
            this.llTripartiteSend = null;
            this.llAllSend.setOnClickListener(null);
            this.llAllSend = null;
            this.llBack.setOnClickListener(null);
            this.llBack = null;
            this.tvSmsTitle.setOnClickListener(null);
            this.tvSmsTitle = null;
            this.tvCallTitle.setOnClickListener(null);
            this.tvCallTitle = null;
            this.tvCallContent.setOnClickListener(null);
            this.tvCallContent = null;
            this.tvSend.setOnClickListener(null);
            this.tvSend = null;
        }
    }
}
