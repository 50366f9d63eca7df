/*
 * Binds the views of PickupCodeSettingsActivity's layout into the activity's fields. It also wires
 * fifteen clickable views to the activity's single onViewClicked method and loads two string array
 * resources, sendModes and items. All lookups happen in the constructor on the UI thread. A
 * missing id or an incompatible widget class throws before the binding is usable. Each click-wired
 * view is also kept in a private field so unbind can detach its listener. unbind may be called
 * once; it clears the activity's view fields and then these held views.
 */
package com.renrobex.station.ui.printer;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.PrintingPreview;
import com.renrobex.station.view.SwitchButton;

public class PickupCodeSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is nulled first thing in unbind, and that null is how a repeated
   * unbind is detected.
   */
  private PickupCodeSettingsActivity target;

  /**
   * These held views exist so unbind can reach every view that got a listener. Four of them
   * (storage description row, open-print row, numbering rule row and template selector) have no
   * field in the activity.
   */
  private View llBackView;

  private View ivVideoView;

  private View ivStorageDesView;

  private View tvStageScanView;

  private View ivPrintStorageView;

  private View tvStartScanView;

  private View rlPrintingPaperView;

  private View rlPrintConfigView;

  private View ivCheckView;

  private View tvStorageNo1View;

  private View tvStorageNo2View;

  private View rlStorageDesView;

  private View rlOpenPrintView;

  private View rlNumberingRuleView;

  private View tvSelectTemplateView;

  @UiThread
  public PickupCodeSettingsActivity_ViewBinding(PickupCodeSettingsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupCodeSettingsActivity_ViewBinding(final PickupCodeSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the description text if ll_back is absent
    // from source. castView then verifies the view can be cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Same pattern for every clickable view: the listener captures the final target and forwards
    // the clicked view to the one onViewClicked. The debounce flag in DebouncingOnClickListener is
    // shared across all of them, so rapid taps on two different views deliver only the first until
    // the posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are fetched and cast in one call and are not remembered here;
    // unbind only nulls their activity field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRuleRight = Utils.findRequiredViewAsType(source, R.id.iv_rule_right, "field 'ivRuleRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    ivVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_storage_des, "field 'ivStorageDes' and method 'onViewClicked'");
    target.ivStorageDes = Utils.castView(view, R.id.iv_storage_des, "field 'ivStorageDes'", ImageView.class);
    ivStorageDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRulesNum = Utils.findRequiredViewAsType(source, R.id.tv_rules_num, "field 'tvRulesNum'", TextView.class);
    target.tvStorageNoName = Utils.findRequiredViewAsType(source, R.id.tv_storage_no_name, "field 'tvStorageNoName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_stage_scan, "field 'tvStageScan' and method 'onViewClicked'");
    target.tvStageScan = Utils.castView(view, R.id.tv_stage_scan, "field 'tvStageScan'", ImageView.class);
    tvStageScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_print_storage, "field 'ivPrintStorage' and method 'onViewClicked'");
    target.ivPrintStorage = Utils.castView(view, R.id.iv_print_storage, "field 'ivPrintStorage'", ImageView.class);
    ivPrintStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etStorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'etStorageNo'", EditText.class);
    target.tvStranoName = Utils.findRequiredViewAsType(source, R.id.tv_strano_name, "field 'tvStranoName'", TextView.class);
    target.etStartingNumber = Utils.findRequiredViewAsType(source, R.id.et_starting_number, "field 'etStartingNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_start_scan, "field 'tvStartScan' and method 'onViewClicked'");
    target.tvStartScan = Utils.castView(view, R.id.tv_start_scan, "field 'tvStartScan'", TextView.class);
    tvStartScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivPaperRight = Utils.findRequiredViewAsType(source, R.id.iv_Paper_right, "field 'ivPaperRight'", ImageView.class);
    target.tvPrintingPaper = Utils.findRequiredViewAsType(source, R.id.tv_printing_Paper, "field 'tvPrintingPaper'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_Printing_paper, "field 'rlPrintingPaper' and method 'onViewClicked'");
    target.rlPrintingPaper = Utils.castView(view, R.id.rl_Printing_paper, "field 'rlPrintingPaper'", RelativeLayout.class);
    rlPrintingPaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivPrinterRight = Utils.findRequiredViewAsType(source, R.id.iv_printer_right, "field 'ivPrinterRight'", ImageView.class);
    target.tvPrintingName = Utils.findRequiredViewAsType(source, R.id.tv_printing_name, "field 'tvPrintingName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_Print_config, "field 'rlPrintConfig' and method 'onViewClicked'");
    target.rlPrintConfig = Utils.castView(view, R.id.rl_Print_config, "field 'rlPrintConfig'", RelativeLayout.class);
    rlPrintConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivCheck is a CheckBox, and CompoundButton toggles its checked state inside performClick
    // before the click listener runs. onViewClicked therefore sees the new state, and a tap
    // swallowed by the debounce still flips the box without reaching the activity.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", CheckBox.class);
    ivCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStorageNo = Utils.findRequiredViewAsType(source, R.id.tv_storage_no, "field 'tvStorageNo'", TextView.class);
    target.llItemStrano = Utils.findRequiredViewAsType(source, R.id.ll_item_strano, "field 'llItemStrano'", LinearLayout.class);
    target.llPrint = Utils.findRequiredViewAsType(source, R.id.ll_print, "field 'llPrint'", LinearLayout.class);
    // No listener is attached to sbOpenPrint in this class; it only gets a reference in the
    // activity.
    target.sbOpenPrint = Utils.findRequiredViewAsType(source, R.id.sb_open_print, "field 'sbOpenPrint'", SwitchButton.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_storage_no1, "field 'tvStorageNo1' and method 'onViewClicked'");
    target.tvStorageNo1 = Utils.castView(view, R.id.tv_storage_no1, "field 'tvStorageNo1'", TextView.class);
    tvStorageNo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_storage_no2, "field 'tvStorageNo2' and method 'onViewClicked'");
    target.tvStorageNo2 = Utils.castView(view, R.id.tv_storage_no2, "field 'tvStorageNo2'", TextView.class);
    tvStorageNo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", AppCompatImageView.class);
    // A custom view type is checked the same way as platform widgets: if the id maps to something
    // not assignable to PrintingPreview, binding fails here.
    target.printPreview = Utils.findRequiredViewAsType(source, R.id.printPreview, "field 'printPreview'", PrintingPreview.class);
    // This view is bound for its click only; the description names just the method, and the
    // activity receives no field. The held field is the sole reference used to remove the
    // listener, as with the next three views.
    view = Utils.findRequiredView(source, R.id.rl_storage_des, "method 'onViewClicked'");
    rlStorageDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_open_print, "method 'onViewClicked'");
    rlOpenPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Numbering_rule, "method 'onViewClicked'");
    rlNumberingRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_template, "method 'onViewClicked'");
    tvSelectTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Resources are read once from the source view's context and both arrays are stored at bind
    // time. They are plain data, not views, so unbind does not clear sendModes or items.
    Resources res = source.getContext().getResources();
    target.sendModes = res.getStringArray(R.array.rules_num);
    target.items = res.getStringArray(R.array.print_styles);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy and clearing this.target before anything else means a second unbind
    // throws straight away rather than running the rest on nulled state.
    PickupCodeSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each activity view field is nulled so the view hierarchy can be released even if the
    // activity object is still held. Activity code that runs after this must cope with null
    // fields.
    target.llBack = null;
    target.tvTitle = null;
    target.ivRuleRight = null;
    target.ivVideo = null;
    target.ivStorageDes = null;
    target.tvRulesNum = null;
    target.tvStorageNoName = null;
    target.tvStageScan = null;
    target.ivPrintStorage = null;
    target.etStorageNo = null;
    target.tvStranoName = null;
    target.etStartingNumber = null;
    target.tvStartScan = null;
    target.ivPaperRight = null;
    target.tvPrintingPaper = null;
    target.rlPrintingPaper = null;
    target.ivPrinterRight = null;
    target.tvPrintingName = null;
    target.rlPrintConfig = null;
    target.ivCheck = null;
    target.tvStorageNo = null;
    target.llItemStrano = null;
    target.llPrint = null;
    target.sbOpenPrint = null;
    target.tvCurrentTime = null;
    target.tvStorageNo1 = null;
    target.tvStorageNo2 = null;
    target.ivType = null;
    target.printPreview = null;

    // Listener removal follows because every anonymous listener retains the activity. Views
    // surviving the binding would otherwise keep it reachable. These held fields cannot be null
    // here, because an instance exists only after the constructor has assigned all fifteen.
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    ivStorageDesView.setOnClickListener(null);
    ivStorageDesView = null;
    tvStageScanView.setOnClickListener(null);
    tvStageScanView = null;
    ivPrintStorageView.setOnClickListener(null);
    ivPrintStorageView = null;
    tvStartScanView.setOnClickListener(null);
    tvStartScanView = null;
    rlPrintingPaperView.setOnClickListener(null);
    rlPrintingPaperView = null;
    rlPrintConfigView.setOnClickListener(null);
    rlPrintConfigView = null;
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    tvStorageNo1View.setOnClickListener(null);
    tvStorageNo1View = null;
    tvStorageNo2View.setOnClickListener(null);
    tvStorageNo2View = null;
    rlStorageDesView.setOnClickListener(null);
    rlStorageDesView = null;
    rlOpenPrintView.setOnClickListener(null);
    rlOpenPrintView = null;
    rlNumberingRuleView.setOnClickListener(null);
    rlNumberingRuleView = null;
    tvSelectTemplateView.setOnClickListener(null);
    tvSelectTemplateView = null;
  }
}
