/*
 * Binds the scan-and-store screen's views and click handling to a FastStorageActivity2 instance
 * using ButterKnife's Utils helpers. The constructor looks up each view by its resource id under a
 * root view, casts it, and stores it in a field of the target. Every clickable view gets a
 * debouncing listener that forwards to the single target.onViewClicked(v), so that method must
 * tell the views apart by id. The binding keeps its own references to each clicked view so that
 * unbind() can detach every listener and null the target's fields, after which the binding cannot
 * be reused.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.Button;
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
import com.renrobex.station.core.edittext.CompleteEditText2;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.CompleteEditText;

public class FastStorageActivity2_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; unbind() sets it to null, and a second unbind()
   * detects this and throws.
   */
  private FastStorageActivity2 target;

  /**
   * This field and the other *View fields below keep each view that has a click listener, so
   * unbind() can remove those listeners even for views the activity never stores.
   */
  private View llBackView;

  private View llLightView;

  private View tvRoleView;

  private View tvRevokePostView;

  private View tvModifyPostView;

  private View rlPrintConfigView;

  private View tvRepeatPrintingView;

  private View buttonScanYzkView;

  private View llGetPrivacyView;

  private View flScanView;

  private View flVoiceView;

  private View llSendnoSettingView;

  private View ivScanView;

  private View tvNoPushView;

  private View llSwitchSingleView;

  private View llDesView;

  private View rlTopDialogView;

  private View llScanBleView;

  private View llShowSendModeView;

  private View llSendNoExplainsView;

  private View tvLookPicView;

  private View ivVideoView;

  private View llExpressView;

  @UiThread
  public FastStorageActivity2_ViewBinding(FastStorageActivity2 target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastStorageActivity2_ViewBinding(final FastStorageActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type. An exception partway through leaves the fields
    // assigned before it set and the rest unset.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    // Each clickable view is fetched once as a plain View, then cast for the field, then kept for
    // unbind(); the description names both the field and the method so an error message shows both
    // uses.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The listener captures the final target, so while it stays attached the view holds a
    // reference to the activity; unbind() removes it to drop that reference.
    // DebouncingOnClickListener ignores further clicks until its reset has been posted back to the
    // main thread, so quick repeated taps produce one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_lightStatus, "field 'tvLightStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onViewClicked'");
    target.llLight = Utils.castView(view, R.id.ll_light, "field 'llLight'", LinearLayout.class);
    llLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // iv_light is only displayed here; clicks on the light area come through ll_light bound just
    // above.
    target.iv_light = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'iv_light'", ImageView.class);
    target.tvStorageNo = Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvStorageNo'", TextView.class);
    target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvSendNum'", TextView.class);
    target.llPutInfo = Utils.findRequiredViewAsType(source, R.id.ll_putInfo, "field 'llPutInfo'", LinearLayout.class);
    target.ivGroupName = Utils.findRequiredViewAsType(source, R.id.iv_groupName, "field 'ivGroupName'", ImageView.class);
    // The id tv_groupName is bound as a CircleView, not a TextView, so the layout must declare
    // that custom type at this id.
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_groupName, "field 'tvGroupName'", CircleView.class);
    view = Utils.findRequiredView(source, R.id.tv_role, "field 'tvRole' and method 'onViewClicked'");
    target.tvRole = Utils.castView(view, R.id.tv_role, "field 'tvRole'", TextView.class);
    tvRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_revokePost, "field 'tvRevokePost' and method 'onViewClicked'");
    target.tvRevokePost = Utils.castView(view, R.id.tv_revokePost, "field 'tvRevokePost'", TextView.class);
    tvRevokePostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modifyPost, "field 'tvModifyPost' and method 'onViewClicked'");
    target.tvModifyPost = Utils.castView(view, R.id.tv_modifyPost, "field 'tvModifyPost'", TextView.class);
    tvModifyPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEditInfo = Utils.findRequiredViewAsType(source, R.id.ll_edit_info, "field 'llEditInfo'", LinearLayout.class);
    target.tvDevicesName = Utils.findRequiredViewAsType(source, R.id.tv_devices_name, "field 'tvDevicesName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_Print_config, "field 'rlPrintConfig' and method 'onViewClicked'");
    target.rlPrintConfig = Utils.castView(view, R.id.rl_Print_config, "field 'rlPrintConfig'", RelativeLayout.class);
    rlPrintConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Repeat_printing, "field 'tvRepeatPrinting' and method 'onViewClicked'");
    target.tvRepeatPrinting = Utils.castView(view, R.id.tv_Repeat_printing, "field 'tvRepeatPrinting'", TextView.class);
    tvRepeatPrintingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    // Bound as a Button; a layout that places another view type at this id makes castView throw.
    view = Utils.findRequiredView(source, R.id.button_scan_yzk, "field 'button_scan_yzk' and method 'onViewClicked'");
    target.button_scan_yzk = Utils.castView(view, R.id.button_scan_yzk, "field 'button_scan_yzk'", Button.class);
    buttonScanYzkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both input fields here use CompleteEditText2, while etNumber on the next line uses the older
    // CompleteEditText type from a different package.
    target.etExpressNo = Utils.findRequiredViewAsType(source, R.id.et_express_no, "field 'etExpressNo'", CompleteEditText2.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", CompleteEditText2.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", CompleteEditText.class);
    view = Utils.findRequiredView(source, R.id.ll_get_privacy, "field 'llGetPrivacy' and method 'onViewClicked'");
    target.llGetPrivacy = Utils.castView(view, R.id.ll_get_privacy, "field 'llGetPrivacy'", LinearLayout.class);
    llGetPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_scan, "field 'flScan' and method 'onViewClicked'");
    // No cast is done here, so the activity's flScan field holds a plain View and any widget type
    // at this id is accepted; flVoice and llSendnoSetting below are bound the same way.
    target.flScan = view;
    flScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_voice, "field 'flVoice' and method 'onViewClicked'");
    target.flVoice = view;
    flVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sendno_setting, "field 'llSendnoSetting' and method 'onViewClicked'");
    target.llSendnoSetting = view;
    llSendnoSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvShelfNo = Utils.findRequiredViewAsType(source, R.id.tv_shelf_no, "field 'tvShelfNo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_push, "field 'tvNoPush' and method 'onViewClicked'");
    target.tvNoPush = Utils.castView(view, R.id.tv_no_push, "field 'tvNoPush'", TextView.class);
    tvNoPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // cl_area is cast to RelativeLayout, so the layout element at this id must be a RelativeLayout
    // or a subclass.
    target.clArea = Utils.findRequiredViewAsType(source, R.id.cl_area, "field 'clArea'", RelativeLayout.class);
    target.tvScanTips = Utils.findRequiredViewAsType(source, R.id.tv_scan_tips, "field 'tvScanTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_switch_single, "field 'llSwitchSingle' and method 'onViewClicked'");
    target.llSwitchSingle = Utils.castView(view, R.id.ll_switch_single, "field 'llSwitchSingle'", LinearLayout.class);
    llSwitchSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // svExpressList is a NiceSpinner; only the reference is set here, with no selection listener.
    target.svExpressList = Utils.findRequiredViewAsType(source, R.id.sv_expressList, "field 'svExpressList'", NiceSpinner.class);
    target.ivImageShow = Utils.findRequiredViewAsType(source, R.id.iv_image_show, "field 'ivImageShow'", ImageView.class);
    target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'", TextView.class);
    // From here to ll_express the views are only wired for clicks: the activity gets no field for
    // them, so the binding's own *View fields are the only references that unbind() can use.
    view = Utils.findRequiredView(source, R.id.ll_des, "method 'onViewClicked'");
    llDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_top_dialog, "method 'onViewClicked'");
    rlTopDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan_ble, "method 'onViewClicked'");
    llScanBleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_show_send_mode, "method 'onViewClicked'");
    llShowSendModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sendNoExplains, "method 'onViewClicked'");
    llSendNoExplainsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_look_pic has no dedicated activity field but is still reachable from the activity through
    // tvShowInfos, built below.
    view = Utils.findRequiredView(source, R.id.tv_look_pic, "method 'onViewClicked'");
    tvLookPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "method 'onViewClicked'");
    ivVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_express is the last clickable view; in total 23 views send clicks to onViewClicked,
    // matching the 23 *View fields detached in unbind().
    view = Utils.findRequiredView(source, R.id.ll_express, "method 'onViewClicked'");
    llExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looks up tv_storage_no and tv_send_num again, so tvHeaderText holds the same views as
    // tvStorageNo and tvSendNum. Each lookup is required and cannot return null, so
    // listFilteringNull always yields a two-element list in this order: index 0 is the storage
    // number view, index 1 the send number view.
    target.tvHeaderText = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvHeaderText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvHeaderText'", TextView.class));
    // Builds a seven-element list in argument order: index 0 tv_scan_num through index 6
    // tv_Repeat_printing. Index 5 (tv_look_pic) and index 6 (tv_Repeat_printing) are the same
    // views that carry click listeners above, and index 6 is also tvRepeatPrinting. Code that
    // iterates this list, for example to change text or visibility, therefore also affects those
    // clickable views.
    target.tvShowInfos = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_scan_num, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_send_no, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_repeatPut, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_look_pic, "field 'tvShowInfos'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_Repeat_printing, "field 'tvShowInfos'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local so it can be cleared first; clearing this.target before
    // anything else means any later unbind() call throws immediately instead of touching views
    // twice.
    FastStorageActivity2 target = this.target;
    // unbind() may run only once per binding; a repeat call raises this exception and does not
    // repeat the clearing below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the view tree; activity code that
    // runs after unbind() sees null here and must check for it.
    target.preview = null;
    target.llBack = null;
    target.tvLightStatus = null;
    target.llLight = null;
    target.rlTitle = null;
    target.llBottom = null;
    target.iv_light = null;
    target.tvStorageNo = null;
    target.tvSendNum = null;
    target.llPutInfo = null;
    target.ivGroupName = null;
    target.tvGroupName = null;
    target.tvRole = null;
    target.tvRevokePost = null;
    target.tvModifyPost = null;
    target.llEditInfo = null;
    target.tvDevicesName = null;
    target.rlPrintConfig = null;
    target.tvRepeatPrinting = null;
    target.ivBluetooth = null;
    target.button_scan_yzk = null;
    target.etExpressNo = null;
    target.etMobile = null;
    target.etNumber = null;
    target.llGetPrivacy = null;
    target.flScan = null;
    target.flVoice = null;
    target.llSendnoSetting = null;
    target.tvShelfNo = null;
    target.tvTime = null;
    target.ivScan = null;
    target.tvNoPush = null;
    target.clArea = null;
    target.tvScanTips = null;
    target.llSwitchSingle = null;
    target.svExpressList = null;
    target.ivImageShow = null;
    target.tvExpressName = null;
    // Only the list references are dropped; the list objects themselves are not emptied, so any
    // copy the activity kept elsewhere still points at the views.
    target.tvHeaderText = null;
    target.tvShowInfos = null;

    // Removing each listener breaks the reference from the view back to the activity captured in
    // the listener, then the binding drops its own view reference. These calls assume the
    // constructor finished, because every *View field is dereferenced without a null check.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llLightView.setOnClickListener(null);
    llLightView = null;
    tvRoleView.setOnClickListener(null);
    tvRoleView = null;
    tvRevokePostView.setOnClickListener(null);
    tvRevokePostView = null;
    tvModifyPostView.setOnClickListener(null);
    tvModifyPostView = null;
    rlPrintConfigView.setOnClickListener(null);
    rlPrintConfigView = null;
    tvRepeatPrintingView.setOnClickListener(null);
    tvRepeatPrintingView = null;
    buttonScanYzkView.setOnClickListener(null);
    buttonScanYzkView = null;
    llGetPrivacyView.setOnClickListener(null);
    llGetPrivacyView = null;
    flScanView.setOnClickListener(null);
    flScanView = null;
    flVoiceView.setOnClickListener(null);
    flVoiceView = null;
    llSendnoSettingView.setOnClickListener(null);
    llSendnoSettingView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    tvNoPushView.setOnClickListener(null);
    tvNoPushView = null;
    llSwitchSingleView.setOnClickListener(null);
    llSwitchSingleView = null;
    // From here on the views have no activity field, so this is the only place their listeners are
    // removed.
    llDesView.setOnClickListener(null);
    llDesView = null;
    rlTopDialogView.setOnClickListener(null);
    rlTopDialogView = null;
    llScanBleView.setOnClickListener(null);
    llScanBleView = null;
    llShowSendModeView.setOnClickListener(null);
    llShowSendModeView = null;
    llSendNoExplainsView.setOnClickListener(null);
    llSendNoExplainsView = null;
    tvLookPicView.setOnClickListener(null);
    tvLookPicView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    // Last of the 23 listener removals; when a click binding is added in the constructor, a
    // matching field and a pair of lines here are needed, or that view keeps its listener and its
    // reference to the activity.
    llExpressView.setOnClickListener(null);
    llExpressView = null;
  }
}
