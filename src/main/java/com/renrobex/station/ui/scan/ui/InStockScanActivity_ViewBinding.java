/*
 * Connects InStockScanActivity's fields to the views of its layout, and routes their clicks and
 * one checked-change event back to the activity. The constructor looks up each view id under a
 * source view and stores the cast view in the activity's public field. For interactive views it
 * also installs a listener that forwards to target.onViewClicked or target.onCheckedChange, and it
 * keeps its own reference to each view that got a listener. unbind reverses this: it nulls every
 * view field on the activity, detaches every listener and drops its own references, after which
 * the binding cannot be used again.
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
 * Holds the bound activity plus one View reference per listener it installs; those View fields
 * exist only so unbind can find the views again and detach their listeners.
 */
public class InStockScanActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs; unbind treats null here as a sign of a second
     * call and throws.
     */
    private InStockScanActivity target;

    private View backView;
    private View lightView;
    private View finishView;
    private View sendNoExplainsView;
    private View settingView;
    private View phoneModeView;
    private View solidNumberView;
    private View roleView;
    private View revokePostView;
    private View modifyPostView;
    private View expressLabelView;
    private View repeatPrintingView;
    /**
     * The views held from here down to videoView have no single field of their own on the
     * activity, so this class keeps the only reference the binding needs to remove their click
     * listeners.
     */
    private View scanBleView;
    private View modifyPrintingView;
    private View voiceInputView;
    private View showSendModeView;
    private View scanSettingsView;
    private View lookPicView;
    private View videoView;

    /**
     * Uses the window's decor view as the search root, so ids are looked up through the activity's
     * whole window hierarchy; the content view must already be set, or the first required lookup
     * throws.
     */
    @UiThread
    public InStockScanActivity_ViewBinding(InStockScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InStockScanActivity_ViewBinding(final InStockScanActivity target, View source) {
        this.target = target;

        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
        // This pattern repeats for each clickable view: find it, cast it into the activity field,
        // keep it here, and attach a listener. Every such view arrives at the same onViewClicked
        // method, with the clicked view as its argument.
        View view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        backView = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances and
        // re-enables it only after a posted main-thread callback. A second tap in the same frame,
        // even on a different bound view, is therefore dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.svExpressList = Utils.findRequiredViewAsType(source, R.id.sv_expressList, "field 'svExpressList'", NiceSpinner.class);
        target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_lightStatus, "field 'tvLightStatus'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onViewClicked'");
        target.llLight = Utils.castView(view1, R.id.ll_light, "field 'llLight'", LinearLayout.class);
        lightView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.previewToolbar = Utils.findRequiredViewAsType(source, R.id.preview_toolbar, "field 'previewToolbar'", RelativeLayout.class);
        target.tvDskg = Utils.findRequiredViewAsType(source, R.id.tv_dskg, "field 'tvDskg'", TextView.class);
        target.tvExpressLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_express_label1, "field 'tvExpressLabel1'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
        target.tvFinish = Utils.castView(view2, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        finishView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The llBottom field is bound to the ll_exchange id, not to an id matching its own name.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_exchange, "field 'llBottom'", LinearLayout.class);
        target.svSendMode = Utils.findRequiredViewAsType(source, R.id.sv_send_mode, "field 'svSendMode'", NiceSpinner.class);
        View view3 = Utils.findRequiredView(source, R.id.ll_sendNoExplains, "field 'llSendNoExplains' and method 'onViewClicked'");
        target.llSendNoExplains = Utils.castView(view3, R.id.ll_sendNoExplains, "field 'llSendNoExplains'", LinearLayout.class);
        sendNoExplainsView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etStorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'etStorageNo'", CompleteEditText.class);
        target.etSendNo = Utils.findRequiredViewAsType(source, R.id.et_send_no, "field 'etSendNo'", CompleteEditText.class);
        View view4 = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
        target.ivSetting = Utils.castView(view4, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        settingView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticketNo, "field 'etTicketNo'", CompleteEditText.class);
        target.tvTipPhone = Utils.findRequiredViewAsType(source, R.id.tv_tip_phone, "field 'tvTipPhone'", TextView.class);
        // The phone-mode switch gets a checked-change listener instead of a click listener.
        View view5 = Utils.findRequiredView(source, R.id.sb_phoneMode, "field 'sbPhoneMode' and method 'onCheckedChange'");
        target.sbPhoneMode = Utils.castView(view5, R.id.sb_phoneMode, "field 'sbPhoneMode'", SwitchButton.class);
        phoneModeView = view5;
        ((CompoundButton) view5).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChange(buttonView, isChecked);
            }
        });
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", CompleteEditText.class);
        View view6 = Utils.findRequiredView(source, R.id.tv_solidNumber, "field 'tvSolidNumber' and method 'onViewClicked'");
        target.tvSolidNumber = Utils.castView(view6, R.id.tv_solidNumber, "field 'tvSolidNumber'", TextView.class);
        solidNumberView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSendNoTip = Utils.findRequiredViewAsType(source, R.id.tv_sendNoTip, "field 'tvSendNoTip'", TextView.class);
        target.ivGroupName = Utils.findRequiredViewAsType(source, R.id.iv_groupName, "field 'ivGroupName'", ImageView.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_groupName, "field 'tvGroupName'", CircleView.class);
        View view7 = Utils.findRequiredView(source, R.id.tv_role, "field 'tvRole' and method 'onViewClicked'");
        target.tvRole = Utils.castView(view7, R.id.tv_role, "field 'tvRole'", TextView.class);
        roleView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.tv_revokePost, "field 'tvRevokePost' and method 'onViewClicked'");
        target.tvRevokePost = Utils.castView(view8, R.id.tv_revokePost, "field 'tvRevokePost'", TextView.class);
        revokePostView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.tv_modifyPost, "field 'tvModifyPost' and method 'onViewClicked'");
        target.tvModifyPost = Utils.castView(view9, R.id.tv_modifyPost, "field 'tvModifyPost'", TextView.class);
        modifyPostView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llPutInfo = Utils.findRequiredViewAsType(source, R.id.ll_putInfo, "field 'llPutInfo'", LinearLayout.class);
        target.tvTicketExpresses = Utils.findRequiredViewAsType(source, R.id.tv_ticket_expresses, "field 'tvTicketExpresses'", TextView.class);
        target.tvDevicesName = Utils.findRequiredViewAsType(source, R.id.tv_devices_name, "field 'tvDevicesName'", TextView.class);
        target.tvExpressLabel = Utils.findRequiredViewAsType(source, R.id.tv_express_label, "field 'tvExpressLabel'", TextView.class);
        View view10 = Utils.findRequiredView(source, R.id.rl_express_label, "field 'rlExpressLabel' and method 'onViewClicked'");
        target.rlExpressLabel = Utils.castView(view10, R.id.rl_express_label, "field 'rlExpressLabel'", RelativeLayout.class);
        expressLabelView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlPrintConfig = Utils.findRequiredViewAsType(source, R.id.rl_Print_config, "field 'rlPrintConfig'", RelativeLayout.class);
        View view11 = Utils.findRequiredView(source, R.id.tv_Repeat_printing, "field 'tvRepeatPrinting' and method 'onViewClicked'");
        target.tvRepeatPrinting = Utils.castView(view11, R.id.tv_Repeat_printing, "field 'tvRepeatPrinting'", TextView.class);
        repeatPrintingView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
        target.ivImageShow = Utils.findRequiredViewAsType(source, R.id.iv_image_show, "field 'ivImageShow'", ImageView.class);
        // From here on, the clickable views have no activity field, so only the method description
        // is passed and no cast is made; findRequiredView still throws if the id is missing.
        View view12 = Utils.findRequiredView(source, R.id.ll_scan_ble, "method 'onViewClicked'");
        scanBleView = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view13 = Utils.findRequiredView(source, R.id.tv_modify_printing, "method 'onViewClicked'");
        modifyPrintingView = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view14 = Utils.findRequiredView(source, R.id.ll_voiceInput, "method 'onViewClicked'");
        voiceInputView = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view15 = Utils.findRequiredView(source, R.id.ll_show_send_mode, "method 'onViewClicked'");
        showSendModeView = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view16 = Utils.findRequiredView(source, R.id.ll_scan_settings, "method 'onViewClicked'");
        scanSettingsView = view16;
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_look_pic is used twice: it gets a click listener here and is also an entry of
        // tvShowInfos below. tv_Repeat_printing is likewise both tvRepeatPrinting and an entry of
        // that list.
        View view17 = Utils.findRequiredView(source, R.id.tv_look_pic, "method 'onViewClicked'");
        lookPicView = view17;
        view17.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view18 = Utils.findRequiredView(source, R.id.iv_video, "method 'onViewClicked'");
        videoView = view18;
        view18.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Builds a list in argument order: index 0 is tv_storage_no and index 1 is tv_send_no_2.
        // listFilteringNull drops null entries, but findRequiredViewAsType throws rather than
        // returning null, so both entries are always present.
        target.tvSendNos = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvSendNos'", TextView.class)
                , Utils.findRequiredViewAsType(source, R.id.tv_send_no_2, "field 'tvSendNos'", TextView.class)
        );
        // Eight views in argument order, from index 0 (tv_showList) to index 7
        // (tv_Repeat_printing). Any code that indexes this list depends on that order, so
        // reordering these ids shifts every index.
        target.tvShowInfos = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_showList, "field 'tvShowInfos'", TextView.class)
                , Utils.findRequiredViewAsType(source, R.id.tv_send_no, "field 'tvShowInfos'", TextView.class)
                , Utils.findRequiredViewAsType(source, R.id.tv_repeatPut, "field 'tvShowInfos'", TextView.class)
                , Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvShowInfos'", TextView.class)
                , Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvShowInfos'", TextView.class)
                , Utils.findRequiredViewAsType(source, R.id.tv_scanMode, "field 'tvShowInfos'", TextView.class)
                , Utils.findRequiredViewAsType(source, R.id.tv_look_pic, "field 'tvShowInfos'", TextView.class)
                , Utils.findRequiredViewAsType(source, R.id.tv_Repeat_printing, "field 'tvShowInfos'", TextView.class)
        );
        // The only resource value bound here: a String array read through the source view's
        // context. unbind leaves it in place.
        target.rulesNum = source.getContext().getResources().getStringArray(R.array.rules_num1);
    }

    @CallSuper
    @Override
    public void unbind() {
        InStockScanActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else is what makes the null check above reject later
        // calls.
        this.target = null;

        // After these assignments, any activity code that reads these fields gets null, and the
        // activity no longer keeps the views reachable through them.
        target.preview = null;
        target.llBack = null;
        target.svExpressList = null;
        target.tvLightStatus = null;
        target.llLight = null;
        target.previewToolbar = null;
        target.tvDskg = null;
        target.tvExpressLabel1 = null;
        target.tvFinish = null;
        target.llBottom = null;
        target.svSendMode = null;
        target.llSendNoExplains = null;
        target.etStorageNo = null;
        target.etSendNo = null;
        target.ivSetting = null;
        target.etTicketNo = null;
        target.tvTipPhone = null;
        target.sbPhoneMode = null;
        target.etPhone = null;
        target.tvSolidNumber = null;
        target.tvSendNoTip = null;
        target.ivGroupName = null;
        target.tvGroupName = null;
        target.tvRole = null;
        target.tvRevokePost = null;
        target.tvModifyPost = null;
        target.llPutInfo = null;
        target.tvTicketExpresses = null;
        target.tvDevicesName = null;
        target.tvExpressLabel = null;
        target.rlExpressLabel = null;
        target.rlPrintConfig = null;
        target.tvRepeatPrinting = null;
        target.ivBluetooth = null;
        target.ivImageShow = null;
        target.tvSendNos = null;
        target.tvShowInfos = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // captures target and would otherwise keep the activity reachable from its view.
        backView.setOnClickListener(null);
        backView = null;
        lightView.setOnClickListener(null);
        lightView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        sendNoExplainsView.setOnClickListener(null);
        sendNoExplainsView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        ((CompoundButton) phoneModeView).setOnCheckedChangeListener(null);
        phoneModeView = null;
        solidNumberView.setOnClickListener(null);
        solidNumberView = null;
        roleView.setOnClickListener(null);
        roleView = null;
        revokePostView.setOnClickListener(null);
        revokePostView = null;
        modifyPostView.setOnClickListener(null);
        modifyPostView = null;
        expressLabelView.setOnClickListener(null);
        expressLabelView = null;
        repeatPrintingView.setOnClickListener(null);
        repeatPrintingView = null;
        scanBleView.setOnClickListener(null);
        scanBleView = null;
        modifyPrintingView.setOnClickListener(null);
        modifyPrintingView = null;
        voiceInputView.setOnClickListener(null);
        voiceInputView = null;
        showSendModeView.setOnClickListener(null);
        showSendModeView = null;
        scanSettingsView.setOnClickListener(null);
        scanSettingsView = null;
        lookPicView.setOnClickListener(null);
        lookPicView = null;
        videoView.setOnClickListener(null);
        videoView = null;
    }
}
