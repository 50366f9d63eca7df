/*
 * Binds the views of FastStorageActivity1's layout to the activity's fields and sends clicks on
 * twenty views to the activity's single onViewClicked method. Both constructors look up every id
 * under one root view, check its type and store it on the target. For each clickable view the
 * binding also keeps its own reference, so unbind can remove the listener later. Lookups must run
 * after the activity has set its content, and unbind can run only once per binding; after it, the
 * activity's view fields are null.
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
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CircleView;

public class FastStorageActivity1_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It is set to null in unbind, and unbind uses that null
   * to tell that the bindings were already cleared.
   */
  private FastStorageActivity1 target;

  /**
   * Each field ending in View holds a clicked view only so unbind can remove its listener. Keeping
   * it here means unbind does not depend on the activity's fields, which it has already set to
   * null by that point.
   */
  private View llBackView;

  private View llLightView;

  private View tvRoleView;

  private View tvRevokePostView;

  private View tvModifyPostView;

  private View tvRepeatPrintingView;

  private View rlExpressLabelView;

  private View buttonScanYzkView;

  /**
   * From here on, the views have no field on the activity and are looked up only for their click
   * listener. This field is therefore the only reference to ll_des held here.
   */
  private View llDesView;

  private View rlTopDialogView;

  private View llScanBleView;

  private View llFinishScanView;

  private View llShowSendModeView;

  private View llManuallyTakingPicturesView;

  private View llSendNoExplainsView;

  private View llSwitchSingleView;

  private View tvLookPicView;

  private View ivVideoView;

  private View tvModifyPrintingView;

  /**
   * Uses the window's decor view as the search root. The activity must already have set its
   * content view, or every required lookup below throws.
   */
  @UiThread
  public FastStorageActivity1_ViewBinding(FastStorageActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastStorageActivity1_ViewBinding(final FastStorageActivity1 target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: found first, then cast into the target field, stored
    // for unbind and given a listener.
    View view;
    // The preview must exist under the root and be a Preview. If not, ButterKnife throws an
    // IllegalStateException that uses the quoted description in its message.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    // Finds the view without a type check, because the same view serves as both a field and a
    // click source. The description names both, so an error points at either use.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one, on any
    // debounced view, is still pending re-enable. A quick double tap therefore reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click goes to this one method, which must tell the sources apart by
        // v.getId().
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
    // The field named llBottom receives the view whose id is ll_exchange. The field name and the
    // id do not match, so changing either needs care.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_exchange, "field 'llBottom'", LinearLayout.class);
    target.iv_light = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'iv_light'", ImageView.class);
    target.tvStorageNo = Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvStorageNo'", TextView.class);
    target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvSendNum'", TextView.class);
    target.llPutInfo = Utils.findRequiredViewAsType(source, R.id.ll_putInfo, "field 'llPutInfo'", LinearLayout.class);
    target.ivGroupName = Utils.findRequiredViewAsType(source, R.id.iv_groupName, "field 'ivGroupName'", ImageView.class);
    // The field named tvGroupName is typed as CircleView, not TextView. If the layout holds
    // another type, castView throws here.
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
    target.rlPrintConfig = Utils.findRequiredViewAsType(source, R.id.rl_Print_config, "field 'rlPrintConfig'", RelativeLayout.class);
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
    target.tvExpressLabel = Utils.findRequiredViewAsType(source, R.id.tv_express_label, "field 'tvExpressLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_express_label, "field 'rlExpressLabel' and method 'onViewClicked'");
    target.rlExpressLabel = Utils.castView(view, R.id.rl_express_label, "field 'rlExpressLabel'", RelativeLayout.class);
    rlExpressLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain field bindings like this one get no listener and so need no matching View field for
    // unbind.
    target.tvDskg = Utils.findRequiredViewAsType(source, R.id.tv_dskg, "field 'tvDskg'", TextView.class);
    target.tvExpressLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_express_label1, "field 'tvExpressLabel1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_scan_yzk, "field 'button_scan_yzk' and method 'onViewClicked'");
    target.button_scan_yzk = Utils.castView(view, R.id.button_scan_yzk, "field 'button_scan_yzk'", Button.class);
    buttonScanYzkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.svExpressList = Utils.findRequiredViewAsType(source, R.id.sv_expressList, "field 'svExpressList'", NiceSpinner.class);
    target.ivImageShow = Utils.findRequiredViewAsType(source, R.id.iv_image_show, "field 'ivImageShow'", ImageView.class);
    // This description names only the method because the activity has no field for ll_des.
    view = Utils.findRequiredView(source, R.id.ll_des, "method 'onViewClicked'");
    llDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like ll_des, rl_top_dialog is bound only for its click, and rlTopDialogView is its only
    // reference here.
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
    view = Utils.findRequiredView(source, R.id.ll_finishScan, "method 'onViewClicked'");
    llFinishScanView = view;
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
    view = Utils.findRequiredView(source, R.id.ll_manually_taking_pictures, "method 'onViewClicked'");
    llManuallyTakingPicturesView = view;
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
    view = Utils.findRequiredView(source, R.id.ll_switch_single, "method 'onViewClicked'");
    llSwitchSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_look_pic is clickable here and is also entry 5 of tvShowInfos below. Changing its id
    // affects both uses.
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
    // tv_modify_printing is the last click-only view, and the final one unbind detaches.
    view = Utils.findRequiredView(source, R.id.tv_modify_printing, "method 'onViewClicked'");
    tvModifyPrintingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The same two views also bound to tvStorageNo and tvSendNum, put in a list in this order:
    // index 0 is storage number, index 1 is send count. listFilteringNull drops nulls, but
    // required lookups never return null, so the list always has 2 entries.
    target.tvHeaderText = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvHeaderText'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvHeaderText'", TextView.class));
    // Seven views in fixed order, so code that indexes this list depends on the order. For
    // example, index 0 is tv_scan_num, index 5 is tv_look_pic and index 6 is tv_Repeat_printing.
    // The last two are also click sources above.
    target.tvShowInfos = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.tv_scan_num, "field 'tvShowInfos'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.tv_send_no, "field 'tvShowInfos'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.tv_repeatPut, "field 'tvShowInfos'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvShowInfos'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvShowInfos'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.tv_look_pic, "field 'tvShowInfos'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.tv_Repeat_printing, "field 'tvShowInfos'", TextView.class));
  }

  /**
   * Clears the target reference before doing anything else. A second call therefore finds null and
   * throws instead of clearing the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    FastStorageActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field set in the constructor, including both list fields. The activity must
    // not touch these views after unbind.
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
    target.tvExpressLabel = null;
    target.rlExpressLabel = null;
    target.tvDskg = null;
    target.tvExpressLabel1 = null;
    target.button_scan_yzk = null;
    target.svExpressList = null;
    target.ivImageShow = null;
    target.tvHeaderText = null;
    target.tvShowInfos = null;

    // Detaches each of the twenty listeners from the stored view, then drops that reference. The
    // click-only views are reached only through these fields.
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
    tvRepeatPrintingView.setOnClickListener(null);
    tvRepeatPrintingView = null;
    rlExpressLabelView.setOnClickListener(null);
    rlExpressLabelView = null;
    buttonScanYzkView.setOnClickListener(null);
    buttonScanYzkView = null;
    llDesView.setOnClickListener(null);
    llDesView = null;
    rlTopDialogView.setOnClickListener(null);
    rlTopDialogView = null;
    llScanBleView.setOnClickListener(null);
    llScanBleView = null;
    llFinishScanView.setOnClickListener(null);
    llFinishScanView = null;
    llShowSendModeView.setOnClickListener(null);
    llShowSendModeView = null;
    llManuallyTakingPicturesView.setOnClickListener(null);
    llManuallyTakingPicturesView = null;
    llSendNoExplainsView.setOnClickListener(null);
    llSendNoExplainsView = null;
    llSwitchSingleView.setOnClickListener(null);
    llSwitchSingleView = null;
    tvLookPicView.setOnClickListener(null);
    tvLookPicView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    tvModifyPrintingView.setOnClickListener(null);
    tvModifyPrintingView = null;
  }
}
