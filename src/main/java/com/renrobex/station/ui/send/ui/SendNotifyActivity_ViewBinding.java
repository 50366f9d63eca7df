/*
 * Finds the notification screen's views in a view tree, stores them in the activity's fields, and
 * routes click, checked-change and touch events to the activity's handlers onRadioCheckedChange,
 * onOtherClick, onBottomClick, onHeaderClick and onTouch. Each view that gets a listener is also
 * kept in a private field of this binding, because several of them (back, draft box, settings,
 * voice, scan, the tv_delRepeat text) have no activity field. The constructor also loads the
 * sendNoMode string array into the activity. unbind reverses the work by nulling the activity's
 * view fields and removing every listener, and it may run only once.
 */
package com.renrobex.station.ui.send.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.SwitchButton;

/**
 * Implementing Unbinder lets callers release all of these bindings through one unbind call without
 * knowing the individual views.
 */
public class SendNotifyActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound. unbind sets it to null, and a second unbind call detects that null
     * and throws.
     */
    private SendNotifyActivity target;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's content can
     * be found by id.
     */
    @UiThread
    public SendNotifyActivity_ViewBinding(SendNotifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public SendNotifyActivity_ViewBinding(final SendNotifyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the view and casts it in one step. It is used for views
        // that only need a field and get no listener. The quoted text describes the binding in the
        // error raised when the id is missing.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        target.nsNoType = Utils.findRequiredViewAsType(source, R.id.sv_noType, "field 'nsNoType'", NiceSpinner.class);
        View view;
        // Views that need both a field and a listener take two steps: findRequiredView gets the
        // raw View, and castView checks its type for the field. The raw View is then kept so
        // unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.rb_sendNo, "field 'rbSendNoMode' and method 'onRadioCheckedChange'");
        target.rbSendNoMode = Utils.castView(view, R.id.rb_sendNo, "field 'rbSendNoMode'", RadioButton.class);
        // Both send-mode radio buttons report to the same onRadioCheckedChange, so the activity
        // has to tell them apart by the button it is given.
        sendNoRadio = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked){
                target.onRadioCheckedChange( button,  isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_noSendNo, "field 'rbNoMode' and method 'onRadioCheckedChange'");
        target.rbNoMode = Utils.castView(view, R.id.rb_noSendNo, "field 'rbNoMode'", RadioButton.class);
        noSendNoRadio = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked){
                target.onRadioCheckedChange( button,  isChecked);
            }
        });
        target.llSendNo = Utils.findRequiredViewAsType(source, R.id.ll_sendNo, "field 'llSendNo'", LinearLayout.class);
        target.rlSendNo = Utils.findRequiredViewAsType(source, R.id.rl_sendNo, "field 'rlSendNo'", RelativeLayout.class);
        target.etSendNo = Utils.findRequiredViewAsType(source, R.id.et_sendNo, "field 'etSendNo'", EditText.class);

        // The clear-repeat icon goes to onOtherClick, not onBottomClick. This puts it in the same
        // handler as the settings, voice, scan and tv_delRepeat views further down.
        view = Utils.findRequiredView(source, R.id.iv_delRepeat, "field 'ivDelRepeat' and method 'onOtherClick'");
        target.ivDelRepeat = Utils.castView(view, R.id.iv_delRepeat, "field 'ivDelRepeat'", ImageView.class);
        delRepeatIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onOtherClick( v);
            }
        });

        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);


        // From here on, the bottom template, call and SMS views share onBottomClick, while the two
        // switches share onRadioCheckedChange with the radio buttons.
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_sameTemplate, "field 'llSameTemplate' and method 'onBottomClick'");
        target.llSameTemplate = Utils.castView(view, R.id.ll_sameTemplate, "field 'llSameTemplate'", LinearLayout.class);
        sameTemplateLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onBottomClick( v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_call, "field 'rlCall' and method 'onBottomClick'");
        target.rlCall = Utils.castView(view, R.id.ll_call, "field 'rlCall'", RelativeLayout.class);
        callLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onBottomClick( v);
            }
        });
        // The cast to CompoundButton in the next statement only works if SwitchButton is a
        // CompoundButton. Otherwise binding fails with a ClassCastException.
        view = Utils.findRequiredView(source, R.id.sb_isSendCall, "field 'sbCall' and method 'onRadioCheckedChange'");
        target.sbCall = Utils.castView(view, R.id.sb_isSendCall, "field 'sbCall'", SwitchButton.class);
        sendCallSwitch = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked){
                target.onRadioCheckedChange( button,  isChecked);
            }
        });
        // rlSms is bound only as a field. Its switch and title view get their own listeners below.
        target.rlSms = Utils.findRequiredViewAsType(source, R.id.ll_sms, "field 'rlSms'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.sb_isSendSMSOpen, "field 'sbSms' and method 'onRadioCheckedChange'");
        target.sbSms = Utils.castView(view, R.id.sb_isSendSMSOpen, "field 'sbSms'", SwitchButton.class);
        sendSmsSwitch = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked){
                target.onRadioCheckedChange( button,  isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_smsTitle, "field 'tvSmsName' and method 'onBottomClick'");
        target.tvSmsName = Utils.castView(view, R.id.tv_smsTitle, "field 'tvSmsName'", TextView.class);
        smsTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onBottomClick( v);
            }
        });
        target.tvSmsContent = Utils.findRequiredViewAsType(source, R.id.tv_smsContent, "field 'tvSmsContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_callTitle, "field 'tvCallName' and method 'onBottomClick'");
        target.tvCallName = Utils.castView(view, R.id.tv_callTitle, "field 'tvCallName'", TextView.class);
        callTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onBottomClick( v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_callContent, "field 'tvCallContent' and method 'onBottomClick'");
        target.tvCallContent = Utils.castView(view, R.id.tv_callContent, "field 'tvCallContent'", TextView.class);
        callContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onBottomClick( v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSendNum' and method 'onBottomClick'");
        target.tvSendNum = Utils.castView(view, R.id.tv_send, "field 'tvSendNum'", TextView.class);
        sendNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onBottomClick( v);
            }
        });
        target.tvSmsAndCall = Utils.findRequiredViewAsType(source, R.id.tv_isSendCall, "field 'tvSmsAndCall'", TextView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);

        // The back and draft-box views have no activity field. The private fields here are the
        // only references unbind has for removing their click listeners.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onHeaderClick'");
        backLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onHeaderClick( v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_draft_box, "method 'onHeaderClick'");
        draftBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onHeaderClick( v);
            }
        });

        // This icon gets both a click listener and a touch listener. Android calls the touch
        // listener first, and if target.onTouch returns true the event is consumed, so the click
        // handler will not run for that gesture.
        view = Utils.findRequiredView(source, R.id.iv_modifyTemp, "method 'onBottomClick' and method 'onTouch'");
        modifyTempIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onBottomClick( v);
            }
        });
        // The return value of target.onTouch is passed straight back to the framework, so the
        // activity decides whether the touch is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event){
                return target.onTouch( v,  event);
            }
        });
        // The settings, voice, scan and tv_delRepeat views get only click listeners routed to
        // onOtherClick. None of them has an activity field.
        view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onOtherClick'");
        settingLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onOtherClick( v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_voice, "method 'onOtherClick'");
        voiceIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onOtherClick( v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onOtherClick'");
        scanIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onOtherClick( v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delRepeat, "method 'onOtherClick'");
        delRepeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onOtherClick( v);
            }
        });

        // This is a string array, not a view. It is read through the source view's context
        // resources, so it matches that context's configuration.
        target.noTypes=source.getContext().getResources().getStringArray(R.array.sendNoMode);

    }

    /**
     * The target is read into a local variable and the field is cleared before any other cleanup.
     * Because of this, a repeated call finds null and throws IllegalStateException instead of
     * working on views that were already released.
     */
    @Override
    @CallSuper
    public void unbind() {
        SendNotifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // First all 22 activity view fields are set to null. Then each listener-bearing view held
        // here has its listener removed and its own reference dropped.
        target.tvTitle = null;

        target.nsNoType = null;
        target.rbSendNoMode = null;
        target.rbNoMode = null;
        target.llSendNo = null;
        target.rlSendNo = null;
        target.etSendNo = null;
        target.ivDelRepeat = null;

        target.etMobile = null;
        target.rvDataList = null;
        target.llSameTemplate = null;
        target.rlCall = null;
        target.sbCall = null;
        target.rlSms = null;
        target.sbSms = null;
        target.tvSmsName = null;
        target.tvSmsContent = null;
        target.tvCallName = null;
        target.tvCallContent = null;
        target.tvSendNum = null;
        target.tvSmsAndCall = null;
        target.tvEmpty = null;
        ((CompoundButton)sendNoRadio).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
        // The stored fields are typed as plain View, so the checked-change listeners are cleared
        // through the same CompoundButton cast that was used when they were set.
        sendNoRadio = null;

        ((CompoundButton)noSendNoRadio).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
        noSendNoRadio = null;
        // Click-only views are detached with setOnClickListener(null) and then forgotten.
        delRepeatIcon.setOnClickListener(null);
        delRepeatIcon = null;



        sameTemplateLayout.setOnClickListener(null);
        sameTemplateLayout = null;
        callLayout.setOnClickListener(null);
        callLayout = null;
        ((CompoundButton)sendCallSwitch).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
        sendCallSwitch = null;
        ((CompoundButton)sendSmsSwitch).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
        sendSmsSwitch = null;
        smsTitleView.setOnClickListener(null);
        smsTitleView = null;
        callTitleView.setOnClickListener(null);
        callTitleView = null;
        callContentView.setOnClickListener(null);
        callContentView = null;
        sendNumView.setOnClickListener(null);
        sendNumView = null;
        backLayout.setOnClickListener(null);
        backLayout = null;
        draftBoxView.setOnClickListener(null);
        draftBoxView = null;
        // Both listeners set on this icon are removed before its reference is dropped.
        modifyTempIcon.setOnClickListener(null);
        modifyTempIcon.setOnTouchListener(null);
        modifyTempIcon = null;
        settingLayout.setOnClickListener(null);
        settingLayout = null;
        voiceIcon.setOnClickListener(null);
        voiceIcon = null;
        scanIcon.setOnClickListener(null);
        scanIcon = null;
        delRepeatView.setOnClickListener(null);
        delRepeatView = null;

    }
    /**
     * These fields are declared after the methods that use them. Java allows this, and they are
     * set in the constructor and cleared in unbind.
     */
    private View sendNoRadio;
    private View noSendNoRadio;
    private View delRepeatIcon;


    private View sameTemplateLayout;
    private View callLayout;
    private View sendCallSwitch;
    private View sendSmsSwitch;

    private View smsTitleView;
    private View callTitleView;

    private View callContentView;

    private View sendNumView;
    private View backLayout;
    private View draftBoxView;
    private View modifyTempIcon;
    private View settingLayout;
    private View voiceIcon;
    private View scanIcon;
    private View delRepeatView;
}
