/*
 * Wires the views of InStockScanActivity1's scan screen into the activity's fields and routes
 * their clicks and one switch toggle back into the activity. The constructor looks up each view by
 * resource id under a root view and casts it to the field's type. For interactive views it also
 * attaches a listener that forwards to target.onViewClicked or target.onCheckedChange, and it
 * fills two ordered view lists and a string array from resources. Every view that gets a listener
 * is kept in a private field here so that unbind can later strip that listener. unbind may run
 * once, after the constructor; a second call throws.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.CompoundButton;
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
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.Preview;
import com.renrobex.station.view.SwitchButton;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.CompleteEditText;

/**
 * Returned as an Unbinder so the caller can release the views and listeners when the screen goes
 * away; until then the listeners set here keep a reference to the activity.
 */
public class InStockScanActivity1_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which also uses null as its marker that clearing
     * has already happened.
     */
    private InStockScanActivity1 target;

    /**
     * One field per view that received a listener, whether or not the activity also keeps a field
     * for it, so unbind can detach every listener set here; views bound only to activity fields
     * need no entry.
     */
    private View llYzkScanView;
    private View sbPhoneModeView;
    private View tvSolidNumberView;
    private View tvRoleView;
    private View tvTicketExpressesView;
    private View tvGetPrivacyMobileView;
    private View rlExpressLabelView;
    private View llBackView;
    private View llLightView;
    private View llScanBleView;
    private View tvModifyPrintingView;
    private View tvRepeatPrintingView;
    private View llVoiceInputView;
    private View llFinishView;
    private View llSendNoExplainsView;
    private View llShowSendModeView;
    private View llScanSettingsView;
    private View tvRevokePostView;
    private View tvModifyPostView;
    private View ivSettingView;
    private View tvLookPicView;
    private View tvTitleView;
    private View ivVideoView;

    /**
     * Searches the whole window, so it only finds the views once the activity's content view has
     * been set; calling it earlier makes the first required lookup fail.
     */
    @UiThread
    public InStockScanActivity1_ViewBinding(InStockScanActivity1 target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws an IllegalStateException naming the field or method from its
     * description string when the id is absent under source. A layout missing any of these ids
     * therefore stops binding at the first missing one and leaves the activity's later fields
     * unset. The cast helpers likewise fail when the found view is not of the requested class.
     */
    @UiThread
    public InStockScanActivity1_ViewBinding(final InStockScanActivity1 target, View source) {
        this.target = target;

        // Plain field bindings carry no listener, so they need no private field here and unbind
        // only nulls them on the activity.
        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
        target.svExpressList = Utils.findRequiredViewAsType(source, R.id.sv_expressList, "field 'svExpressList'", NiceSpinner.class);
        target.iv_light = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'iv_light'", ImageView.class);
        target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_lightStatus, "field 'tvLightStatus'", TextView.class);
        target.tvDskg = Utils.findRequiredViewAsType(source, R.id.tv_dskg, "field 'tvDskg'", TextView.class);
        target.tvExpressLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_express_label1, "field 'tvExpressLabel1'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        // A view bound to both a field and a click handler is first found as a plain View, then
        // cast for the activity field, and the uncast reference is kept for unbind.
        View llYzkScan = Utils.findRequiredView(source, R.id.ll_yzk_scan, "field 'll_yzk_scan' and method 'onViewClicked'");
        target.ll_yzk_scan = Utils.castView(llYzkScan, R.id.ll_yzk_scan, "field 'll_yzk_scan'", LinearLayout.class);
        llYzkScanView = llYzkScan;
        // The debouncing listener ignores a repeat tap that arrives before the previous click has
        // been handled, so one tap cannot run onViewClicked twice. Every click handler in this
        // constructor calls the same onViewClicked, so the activity must tell the source apart
        // from the view passed in, such as by its id.
        llYzkScan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.svSendMode = Utils.findRequiredViewAsType(source, R.id.sv_send_mode, "field 'svSendMode'", NiceSpinner.class);
        target.etStorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'etStorageNo'", CompleteEditText.class);
        target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticketNo, "field 'etTicketNo'", CompleteEditText.class);
        View sbPhoneMode = Utils.findRequiredView(source, R.id.sb_phoneMode, "field 'sbPhoneMode' and method 'onCheckedChange'");
        target.sbPhoneMode = Utils.castView(sbPhoneMode, R.id.sb_phoneMode, "field 'sbPhoneMode'", SwitchButton.class);
        // The raw view is cast to CompoundButton to register the checked-change listener, so
        // SwitchButton has to extend CompoundButton or binding fails here with a
        // ClassCastException. Both the toggled view and its new checked state are passed on to
        // onCheckedChange.
        sbPhoneModeView = sbPhoneMode;
        ((CompoundButton) sbPhoneMode).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChange(buttonView, isChecked);
            }
        });

        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", CompleteEditText.class);
        View tvSolidNumber = Utils.findRequiredView(source, R.id.tv_solidNumber, "field 'tvSolidNumber' and method 'onViewClicked'");
        target.tvSolidNumber = Utils.castView(tvSolidNumber, R.id.tv_solidNumber, "field 'tvSolidNumber'", TextView.class);
        tvSolidNumberView = tvSolidNumber;
        tvSolidNumber.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.ivGroupName = Utils.findRequiredViewAsType(source, R.id.iv_groupName, "field 'ivGroupName'", ImageView.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_groupName, "field 'tvGroupName'", CircleView.class);
        View tvRole = Utils.findRequiredView(source, R.id.tv_role, "field 'tvRole' and method 'onViewClicked'");
        target.tvRole = Utils.castView(tvRole, R.id.tv_role, "field 'tvRole'", TextView.class);
        tvRoleView = tvRole;
        tvRole.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.llPutInfo = Utils.findRequiredViewAsType(source, R.id.ll_putInfo, "field 'llPutInfo'", LinearLayout.class);
        View tvTicketExpresses = Utils.findRequiredView(source, R.id.tv_ticket_expresses, "field 'tvTicketExpresses' and method 'onViewClicked'");
        target.tvTicketExpresses = Utils.castView(tvTicketExpresses, R.id.tv_ticket_expresses, "field 'tvTicketExpresses'", TextView.class);
        tvTicketExpressesView = tvTicketExpresses;
        tvTicketExpresses.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvDevicesName = Utils.findRequiredViewAsType(source, R.id.tv_devices_name, "field 'tvDevicesName'", TextView.class);
        target.tvExpressLabel = Utils.findRequiredViewAsType(source, R.id.tv_express_label, "field 'tvExpressLabel'", TextView.class);
        View tvGetPrivacyMobile = Utils.findRequiredView(source, R.id.tv_get_privacy_mobile, "field 'tvGetPrivacyMobile' and method 'onViewClicked'");
        target.tvGetPrivacyMobile = Utils.castView(tvGetPrivacyMobile, R.id.tv_get_privacy_mobile, "field 'tvGetPrivacyMobile'", TextView.class);
        tvGetPrivacyMobileView = tvGetPrivacyMobile;
        tvGetPrivacyMobile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Clicks on this RelativeLayout itself reach onViewClicked with the layout as the
        // argument, so the activity identifies it by the rl_express_label id, just as it does for
        // the text and image views.
        View rlExpressLabel = Utils.findRequiredView(source, R.id.rl_express_label, "field 'rlExpressLabel' and method 'onViewClicked'");
        target.rlExpressLabel = Utils.castView(rlExpressLabel, R.id.rl_express_label, "field 'rlExpressLabel'", RelativeLayout.class);
        rlExpressLabelView = rlExpressLabel;
        rlExpressLabel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.rlPrintConfig = Utils.findRequiredViewAsType(source, R.id.rl_Print_config, "field 'rlPrintConfig'", RelativeLayout.class);
        target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
        target.ivImageShow = Utils.findRequiredViewAsType(source, R.id.iv_image_show, "field 'ivImageShow'", ImageView.class);
        // From here on the views carry only a click handler and no activity field, so the
        // description names just the method, and their references live only in this class.
        View llBack = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        llBackView = llBack;
        llBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View llLight = Utils.findRequiredView(source, R.id.ll_light, "method 'onViewClicked'");
        llLightView = llLight;
        llLight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View llScanBle = Utils.findRequiredView(source, R.id.ll_scan_ble, "method 'onViewClicked'");
        llScanBleView = llScanBle;
        llScanBle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View tvModifyPrinting = Utils.findRequiredView(source, R.id.tv_modify_printing, "method 'onViewClicked'");
        tvModifyPrintingView = tvModifyPrinting;
        tvModifyPrinting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View tvRepeatPrinting = Utils.findRequiredView(source, R.id.tv_Repeat_printing, "method 'onViewClicked'");
        tvRepeatPrintingView = tvRepeatPrinting;
        tvRepeatPrinting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View llVoiceInput = Utils.findRequiredView(source, R.id.ll_voiceInput, "method 'onViewClicked'");
        llVoiceInputView = llVoiceInput;
        llVoiceInput.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View llFinish = Utils.findRequiredView(source, R.id.ll_finish, "method 'onViewClicked'");
        llFinishView = llFinish;
        llFinish.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View llSendNoExplains = Utils.findRequiredView(source, R.id.ll_sendNoExplains, "method 'onViewClicked'");
        llSendNoExplainsView = llSendNoExplains;
        llSendNoExplains.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View llShowSendMode = Utils.findRequiredView(source, R.id.ll_show_send_mode, "method 'onViewClicked'");
        llShowSendModeView = llShowSendMode;
        llShowSendMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View llScanSettings = Utils.findRequiredView(source, R.id.ll_scan_settings, "method 'onViewClicked'");
        llScanSettingsView = llScanSettings;
        llScanSettings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View tvRevokePost = Utils.findRequiredView(source, R.id.tv_revokePost, "method 'onViewClicked'");
        tvRevokePostView = tvRevokePost;
        tvRevokePost.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View tvModifyPost = Utils.findRequiredView(source, R.id.tv_modifyPost, "method 'onViewClicked'");
        tvModifyPostView = tvModifyPost;
        tvModifyPost.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View ivSetting = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        ivSettingView = ivSetting;
        ivSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View tvLookPic = Utils.findRequiredView(source, R.id.tv_look_pic, "method 'onViewClicked'");
        tvLookPicView = tvLookPic;
        tvLookPic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View tvTitle = Utils.findRequiredView(source, R.id.tv_title, "method 'onViewClicked'");
        tvTitleView = tvTitle;
        tvTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View ivVideo = Utils.findRequiredView(source, R.id.iv_video, "method 'onViewClicked'");
        ivVideoView = ivVideo;
        ivVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The list keeps argument order, so index 0 is the tv_storage_no view and index 1 the
        // tv_send_no_2 view; code that indexes tvSendNos depends on this order. Because each
        // lookup is required and throws when absent, neither entry can be left out and the list
        // holds two views.
        target.tvSendNos = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvSendNos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_send_no_2, "field 'tvSendNos'", TextView.class));
        // Eight views in this order: tv_showList, tv_send_no, tv_repeatPut, tv_ticket_no,
        // tv_mobile, tv_scanMode, tv_look_pic, tv_Repeat_printing, so indexes 0 to 7 map to them
        // in turn. The last two are the same views that received click handlers above; adding them
        // to this list does not change their listeners.
        target.tvShowInfos = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_showList, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_send_no, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_repeatPut, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_scanMode, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_look_pic, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_Repeat_printing, "field 'tvShowInfos'", TextView.class));
        // Read from the root view's context resources rather than found in the layout, so it
        // depends on no view id; it is data rather than a view, so unbind does not touch it.
        target.rulesNum = source.getContext().getResources().getStringArray(R.array.rules_num1);
    }

    /**
     * Subclasses that override unbind must call this version so the activity's view fields and
     * every listener set here are released.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Copies the field into a local so the field can be cleared before the rest of the work; a
        // second call then finds null and throws instead of touching released views.
        InStockScanActivity1 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the activity's references lets the views be released with their window even
        // while the activity object lives on; after this, any activity code that calls a method on
        // one of these fields gets a NullPointerException.
        target.preview = null;
        target.svExpressList = null;
        target.iv_light = null;
        target.tvLightStatus = null;
        target.tvDskg = null;
        target.tvExpressLabel1 = null;
        target.tvFinish = null;
        target.ll_yzk_scan = null;
        target.svSendMode = null;
        target.etStorageNo = null;
        target.etTicketNo = null;
        target.sbPhoneMode = null;
        target.etPhone = null;
        target.tvSolidNumber = null;
        target.ivGroupName = null;
        target.tvGroupName = null;
        target.tvRole = null;
        target.llPutInfo = null;
        target.tvTicketExpresses = null;
        target.tvDevicesName = null;
        target.tvExpressLabel = null;
        target.tvGetPrivacyMobile = null;
        target.rlExpressLabel = null;
        target.rlPrintConfig = null;
        target.ivBluetooth = null;
        target.ivImageShow = null;
        target.tvSendNos = null;
        target.tvShowInfos = null;

        // Each listener is an anonymous class holding the activity, so removing it breaks the link
        // from the view back to the activity; the private field is then nulled so this binding
        // holds no views either. The switch is cast to CompoundButton again to clear its
        // checked-change listener, mirroring how that listener was set.
        llYzkScanView.setOnClickListener(null);
        llYzkScanView = null;
        ((CompoundButton) sbPhoneModeView).setOnCheckedChangeListener(null);
        sbPhoneModeView = null;
        tvSolidNumberView.setOnClickListener(null);
        tvSolidNumberView = null;
        tvRoleView.setOnClickListener(null);
        tvRoleView = null;
        tvTicketExpressesView.setOnClickListener(null);
        tvTicketExpressesView = null;
        tvGetPrivacyMobileView.setOnClickListener(null);
        tvGetPrivacyMobileView = null;
        rlExpressLabelView.setOnClickListener(null);
        rlExpressLabelView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
        llLightView.setOnClickListener(null);
        llLightView = null;
        llScanBleView.setOnClickListener(null);
        llScanBleView = null;
        tvModifyPrintingView.setOnClickListener(null);
        tvModifyPrintingView = null;
        tvRepeatPrintingView.setOnClickListener(null);
        tvRepeatPrintingView = null;
        llVoiceInputView.setOnClickListener(null);
        llVoiceInputView = null;
        llFinishView.setOnClickListener(null);
        llFinishView = null;
        llSendNoExplainsView.setOnClickListener(null);
        llSendNoExplainsView = null;
        llShowSendModeView.setOnClickListener(null);
        llShowSendModeView = null;
        llScanSettingsView.setOnClickListener(null);
        llScanSettingsView = null;
        tvRevokePostView.setOnClickListener(null);
        tvRevokePostView = null;
        tvModifyPostView.setOnClickListener(null);
        tvModifyPostView = null;
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
        tvLookPicView.setOnClickListener(null);
        tvLookPicView = null;
        tvTitleView.setOnClickListener(null);
        tvTitleView = null;
        ivVideoView.setOnClickListener(null);
        ivVideoView = null;
    }
}
