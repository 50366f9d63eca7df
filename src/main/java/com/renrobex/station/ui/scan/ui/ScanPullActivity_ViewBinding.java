/*
 * Connects ScanPullActivity's view fields and event handlers to the views of its layout, and later
 * detaches them. The two-argument constructor looks up each required view under the given root and
 * stores it in the activity's fields. It also installs click, touch or checked-change listeners
 * that forward to the activity's onBottomClick, onStateClick, onClick, onTouch and onRadioChanged
 * methods. Each view that carries a listener is also kept in a private field here, so unbind can
 * remove that listener. unbind clears the activity's fields and drops the listeners, so it can run
 * only once, after the constructor.
 */
package com.renrobex.station.ui.scan.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class ScanPullActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set in the constructor and nulled by unbind, which treats
     * null here as proof of an earlier unbind call.
     */
    private ScanPullActivity target;

    /**
     * Each of these fields holds a view that received a listener and is kept only so unbind can
     * reset that listener to null. Views bound only as activity fields are not stored here.
     */
    private View tvInfoAddressView;
    private View llLiteTemplateView;
    private View ivModifyTempView;
    private View sbSmsOpenView;
    private View rbSmsView;
    private View rbSmsAndCallView;
    private View rbCallView;
    private View llOrdinarySendView;
    private View llTripartiteSendView;
    private View llAllSendView;
    private View llBackView;
    private View llClearView;
    private View tvSearchView;
    private View ivScanView;
    private View tvSmsTitleView;
    private View tvCallTitleView;
    private View tvCallContentView;
    private View tvSendView;

    /**
     * Binds against the window's decor view, so any view in the activity's window can be found.
     * The content view must already be set, or the required lookups below fail.
     */
    @UiThread
    public ScanPullActivity_ViewBinding(ScanPullActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The accessibility lint warning is suppressed because iv_modifyTemp gets a raw touch
     * listener. Each lookup below throws an exception naming the quoted field or method if its id
     * is missing under source, so a layout lacking any of these ids cannot be bound.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public ScanPullActivity_ViewBinding(final ScanPullActivity target, View source) {
        this.target = target;

        // Holds each view that needs both an activity field and a listener. It is reassigned
        // before every such binding.
        View view;
        target.ll_info_address = Utils.findRequiredViewAsType(source, R.id.ll_info_address, "field 'll_info_address'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_info_address, "field 'tv_info_address' and method 'onBottomClick'");
        target.tv_info_address = Utils.castView(view, R.id.tv_info_address, "field 'tv_info_address'", TextView.class);
        tvInfoAddressView = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // fast double tap reaches onBottomClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        // The field name and the id differ here. The quoted text only appears in the error message
        // when the id is missing.
        view = Utils.findRequiredView(source, R.id.ll_lite_Template, "field 'llSpliteTemplet' and method 'onBottomClick'");
        target.llSpliteTemplet = Utils.castView(view, R.id.ll_lite_Template, "field 'llSpliteTemplet'", LinearLayout.class);
        llLiteTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        // These views get no listener. findRequiredViewAsType looks up and casts in one step, and
        // it throws if the view has a different type.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_ticketNo, "field 'etSearch'", EditText.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);
        target.llSendType = Utils.findRequiredViewAsType(source, R.id.ll_send_type, "field 'llSendType'", LinearLayout.class);
        target.llSendBottom = Utils.findRequiredViewAsType(source, R.id.include_bottom, "field 'llSendBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_modifyTemp, "field 'ivModifyTemp' and method 'onTouch'");
        target.ivModifyTemp = Utils.castView(view, R.id.iv_modifyTemp, "field 'ivModifyTemp'", ImageView.class);
        ivModifyTempView = view;
        // The listener returns onTouch's result. Under Android's dispatch rules, returning true
        // consumes the event, so the view's own click handling does not see it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        // The switch is both an activity field and a listener source. The CompoundButton cast that
        // follows requires SwitchButton to extend CompoundButton, or binding fails with
        // ClassCastException.
        view = Utils.findRequiredView(source, R.id.sb_is_Send_SMS_open, "field 'sbSMSOpen' and method 'onRadioChanged'");
        target.sbSMSOpen = Utils.castView(view, R.id.sb_is_Send_SMS_open, "field 'sbSMSOpen'", SwitchButton.class);
        sbSmsOpenView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All four checked-change listeners call the same method with the button that
                // changed. onRadioChanged must tell them apart by buttonView, and it receives
                // unchecks as well as checks.
                target.onRadioChanged(buttonView, isChecked);
            }
        });
        // The radio buttons get listeners here, but the activity stores them only through the
        // rbSmsCall list at the end.
        view = Utils.findRequiredView(source, R.id.rb_sms, "method 'onRadioChanged'");
        rbSmsView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_smsAndCall, "method 'onRadioChanged'");
        rbSmsAndCallView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_call, "method 'onRadioChanged'");
        rbCallView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRadioChanged(buttonView, isChecked);
            }
        });
        // The three send-type rows share onStateClick. They are collected again into linearLayouts
        // below.
        view = Utils.findRequiredView(source, R.id.ll_ordinary_send, "method 'onStateClick'");
        llOrdinarySendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tripartite_send, "method 'onStateClick'");
        llTripartiteSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_all_send, "method 'onStateClick'");
        llAllSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        // Back, clear, search and scan share onClick, which has to branch on the view id.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear, "method 'onClick'");
        llClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        ivScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_sms_title, tv_call_title, tv_callContent and tv_send are bound here for clicks and
        // again into textViews below, so the same view objects appear in both places.
        view = Utils.findRequiredView(source, R.id.tv_sms_title, "method 'onBottomClick'");
        tvSmsTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_call_title, "method 'onBottomClick'");
        tvCallTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_callContent, "method 'onBottomClick'");
        tvCallContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'onBottomClick'");
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        // listFilteringNull builds a list that skips nulls. Each required lookup throws rather
        // than returning null, so the list always holds all five views, in argument order: sms
        // title, sms content, send, call title, call content.
        target.textViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_sms_title, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_smsContent, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_call_title, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_callContent, "field 'textViews'", TextView.class)
        );
        // The rows come in the order ordinary, tripartite, all. tvStatusList uses the same order,
        // so position i in both lists pairs a row with the label whose id has the same suffix.
        target.linearLayouts = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.ll_ordinary_send, "field 'linearLayouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_tripartite_send, "field 'linearLayouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_all_send, "field 'linearLayouts'", LinearLayout.class)
        );
        target.tvStatusList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_ordinary_send, "field 'tvStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_tripartite_send, "field 'tvStatusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_all_send, "field 'tvStatusList'", TextView.class)
        );
        // Positions 0, 1 and 2 are rb_sms, rb_smsAndCall and rb_call, the same buttons that
        // received checked-change listeners above.
        target.rbSmsCall = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.rb_sms, "field 'rbSmsCall'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_smsAndCall, "field 'rbSmsCall'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_call, "field 'rbSmsCall'", RadioButton.class)
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is copied to a local and nulled before any other work, so a second unbind
        // throws instead of touching views that are already cleared.
        ScanPullActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view references are nulled, so after unbinding it must not use these
        // fields.
        target.ll_info_address = null;
        target.tv_info_address = null;
        target.llSpliteTemplet = null;
        target.etSearch = null;
        target.rvDataList = null;
        target.llSendType = null;
        target.llSendBottom = null;
        target.ivModifyTemp = null;
        target.sbSMSOpen = null;
        target.textViews = null;
        target.linearLayouts = null;
        target.tvStatusList = null;
        target.rbSmsCall = null;

        // Each listener captures target, so it is detached before its view reference is dropped;
        // after this the views can no longer call into the activity.
        tvInfoAddressView.setOnClickListener(null);
        tvInfoAddressView = null;
        llLiteTemplateView.setOnClickListener(null);
        llLiteTemplateView = null;
        ivModifyTempView.setOnTouchListener(null);
        ivModifyTempView = null;
        ((CompoundButton) sbSmsOpenView).setOnCheckedChangeListener(null);
        sbSmsOpenView = null;
        ((CompoundButton) rbSmsView).setOnCheckedChangeListener(null);
        rbSmsView = null;
        ((CompoundButton) rbSmsAndCallView).setOnCheckedChangeListener(null);
        rbSmsAndCallView = null;
        ((CompoundButton) rbCallView).setOnCheckedChangeListener(null);
        rbCallView = null;
        llOrdinarySendView.setOnClickListener(null);
        llOrdinarySendView = null;
        llTripartiteSendView.setOnClickListener(null);
        llTripartiteSendView = null;
        llAllSendView.setOnClickListener(null);
        llAllSendView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
        llClearView.setOnClickListener(null);
        llClearView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        ivScanView.setOnClickListener(null);
        ivScanView = null;
        tvSmsTitleView.setOnClickListener(null);
        tvSmsTitleView = null;
        tvCallTitleView.setOnClickListener(null);
        tvCallTitleView = null;
        tvCallContentView.setOnClickListener(null);
        tvCallContentView = null;
        tvSendView.setOnClickListener(null);
        tvSendView = null;
    }
}
