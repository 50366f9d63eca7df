/*
 * Binds SendReminderActivity's view fields to views found by id in a view hierarchy and routes
 * their listeners to the activity's handler methods. The constructor looks up each view through
 * Utils.findRequiredView, assigns it to the activity field and keeps a private reference to every
 * view it gives a listener. Click listeners are DebouncingOnClickListener instances, while the
 * touch and check-change listeners are plain ones. unbind reverses this once: it nulls the
 * activity's view fields, removes each listener and drops the kept references.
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

import com.renrobex.station.R;
import com.renrobex.station.view.SwitchButton;

public class SendReminderActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    private SendReminderActivity target;

    /**
     * Each view that received a listener, kept so that unbind can detach exactly those listeners;
     * views bound only as fields are not kept here.
     */
    private View viewInfoAddress;
    private View viewLiteTemplate;
    private View viewModifyTemp;
    private View viewSmsOpen;
    private View viewSms;
    private View viewSmsAndCall;
    private View viewCall;
    private View viewOrdinarySend;
    private View viewTripartiteSend;
    private View viewAllSend;
    private View viewBack;
    private View viewSmsTitle;
    private View viewCallTitle;
    private View viewCallContent;
    private View viewSend;

    /**
     * Binds against the activity's decor view, so the content view has to be set before this runs
     * or the required lookups fail.
     */
    @UiThread
    public SendReminderActivity_ViewBinding(SendReminderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The lint check is suppressed because a touch listener is set on iv_modifyTemp without any
     * performClick call.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public SendReminderActivity_ViewBinding(final SendReminderActivity target, View source) {
        this.target = target;

        // A scratch reference reused for each view that also gets a listener.
        View view;
        target.ll_info_address = Utils.findRequiredViewAsType(source, R.id.ll_info_address, "field 'll_info_address'", LinearLayout.class);
        // The view is found once as a plain View and then cast, so the same object fills the field
        // and hosts the listener; castView reports a type mismatch using the given description.
        view = Utils.findRequiredView(source, R.id.tv_info_address, "field 'tv_info_address' and method 'onClick'");
        target.tv_info_address = Utils.castView(view, R.id.tv_info_address, "field 'tv_info_address'", TextView.class);
        viewInfoAddress = view;
        // The debouncing listener keeps rapid repeated taps from calling onClick more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_lite_Template, "field 'llSpliteTemplet' and method 'onClick'");
        target.llSpliteTemplet = Utils.castView(view, R.id.ll_lite_Template, "field 'llSpliteTemplet'", LinearLayout.class);
        viewLiteTemplate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views with no listener are looked up and cast to their type in a single call.
        target.llSendType = Utils.findRequiredViewAsType(source, R.id.ll_send_type, "field 'llSendType'", LinearLayout.class);
        target.llSendBottom = Utils.findRequiredViewAsType(source, R.id.ll_exchange, "field 'llSendBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_modifyTemp, "field 'ivModifyTemp' and method 'onTouch'");
        target.ivModifyTemp = Utils.castView(view, R.id.iv_modifyTemp, "field 'ivModifyTemp'", ImageView.class);
        viewModifyTemp = view;
        // The activity's onTouch result is returned as is. A false on ACTION_DOWN can keep the
        // later ACTION_UP of that gesture from arriving here.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);

        // sbSMSOpen is cast to CompoundButton to attach its listener, so SwitchButton has to be a
        // CompoundButton or this throws ClassCastException.
        view = Utils.findRequiredView(source, R.id.sb_is_Send_SMS_open, "field 'sbSMSOpen' and method 'onRadioChanged'");
        target.sbSMSOpen = Utils.castView(view, R.id.sb_is_Send_SMS_open, "field 'sbSMSOpen'", SwitchButton.class);
        viewSmsOpen = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onRadioChanged(button, isChecked);
            }
        });

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        // The three radio buttons get their listeners here; their list field is filled at the end
        // from separate lookups of the same ids.
        view = Utils.findRequiredView(source, R.id.rb_sms, "method 'onRadioChanged'");
        viewSms = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onRadioChanged(button, isChecked);
            }
        });

        view = Utils.findRequiredView(source, R.id.rb_smsAndCall, "method 'onRadioChanged'");
        viewSmsAndCall = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onRadioChanged(button, isChecked);
            }
        });

        view = Utils.findRequiredView(source, R.id.rb_call, "method 'onRadioChanged'");
        viewCall = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onRadioChanged(button, isChecked);
            }
        });

        // Each tab row routes to onStateClick. The performClick in initListener on the first row
        // also goes through this debounced listener.
        view = Utils.findRequiredView(source, R.id.ll_ordinary_send, "method 'onStateClick'");
        viewOrdinarySend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_tripartite_send, "method 'onStateClick'");
        viewTripartiteSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_all_send, "method 'onStateClick'");
        viewAllSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });

        // The back row shares onClick with the text views; the activity tells them apart by view
        // id.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_sms_title, "method 'onClick'");
        viewSmsTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_call_title, "method 'onClick'");
        viewCallTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // tv_callContent leads to the same onClick case as tv_call_title.
        view = Utils.findRequiredView(source, R.id.tv_callContent, "method 'onClick'");
        viewCallContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // List order fixes the indices used by getTextView and initListener: 0 is the sms title
        // and 4 the call content.
        target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_sms_title, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_smsContent, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_call_title, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_callContent, "field 'textViews'", TextView.class)
        );

        // This order puts ll_ordinary_send at index 0, the tab that initListener clicks first.
        target.linearLayouts = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ll_ordinary_send, "field 'linearLayouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_tripartite_send, "field 'linearLayouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_all_send, "field 'linearLayouts'", LinearLayout.class)
        );

        // The status texts are listed in the same tab order as linearLayouts.
        target.tvStatusList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_ordinary_send, "field 'tvStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_tripartite_send, "field 'tvStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_all_send, "field 'tvStatusList'", TextView.class)
        );

        // The order is sms, sms-and-call, call, which differs from the type values 1, 3, 2 that
        // onRadioChanged assigns to these buttons.
        target.rbSmsCall = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.rb_sms, "field 'rbSmsCall'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_smsAndCall, "field 'rbSmsCall'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_call, "field 'rbSmsCall'", RadioButton.class)
        );

    }

    @Override
    @CallSuper
    public void unbind() {
        SendReminderActivity target = this.target;
        // Guards against a second unbind. Clearing target before any other step means a failure
        // later in this method still leaves the binding marked as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields this binding set are cleared; the activity's other state, such as the
        // presenter, is left alone.
        target.ll_info_address = null;
        target.tv_info_address = null;
        target.llSpliteTemplet = null;
        target.llSendType = null;
        target.llSendBottom = null;
        target.ivModifyTemp = null;
        target.rvList = null;
        target.sbSMSOpen = null;
        target.tvTitle = null;
        target.textViews = null;
        target.linearLayouts = null;
        target.tvStatusList = null;
        target.rbSmsCall = null;

        // Each listener is removed before its reference is dropped, so the views stop calling into
        // the activity.
        viewInfoAddress.setOnClickListener(null);
        viewInfoAddress = null;
        viewLiteTemplate.setOnClickListener(null);
        viewLiteTemplate = null;
        // The touch and check-change listeners are removed with the same setters that attached
        // them.
        viewModifyTemp.setOnTouchListener(null);
        viewModifyTemp = null;
        ((CompoundButton) viewSmsOpen).setOnCheckedChangeListener(null);
        viewSmsOpen = null;
        ((CompoundButton) viewSms).setOnCheckedChangeListener(null);
        viewSms = null;
        ((CompoundButton) viewSmsAndCall).setOnCheckedChangeListener(null);
        viewSmsAndCall = null;
        ((CompoundButton) viewCall).setOnCheckedChangeListener(null);
        viewCall = null;
        viewOrdinarySend.setOnClickListener(null);
        viewOrdinarySend = null;
        viewTripartiteSend.setOnClickListener(null);
        viewTripartiteSend = null;
        viewAllSend.setOnClickListener(null);
        viewAllSend = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSmsTitle.setOnClickListener(null);
        viewSmsTitle = null;
        viewCallTitle.setOnClickListener(null);
        viewCallTitle = null;
        viewCallContent.setOnClickListener(null);
        viewCallContent = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
    }
}
