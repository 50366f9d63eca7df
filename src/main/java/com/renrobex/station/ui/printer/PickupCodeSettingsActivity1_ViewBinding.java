/*
 * Binds the views of PickupCodeSettingsActivity1's layout into the activity's fields. It also
 * wires twelve clickable views to the activity's single onViewClicked method and loads a string
 * array resource into sendModes. The constructor does every lookup in one pass on the UI thread.
 * It fails fast through ButterKnife's Utils when an id is absent or has an unexpected widget
 * class. Each click-wired view is also held in a private field here so that unbind can detach its
 * listener later. unbind may run only once, and it releases both the activity's view fields and
 * these held views.
 */
package com.renrobex.station.ui.printer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biandanquan.cardview.CCardView;
import com.renrobex.station.R;

public class PickupCodeSettingsActivity1_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. It is set in the constructor and nulled by unbind, which
   * treats null as the sign of a second unbind call.
   */
  private PickupCodeSettingsActivity1 target;

  /**
   * Clickable views are kept here, not only in the activity, because four of them (delete-history,
   * both rule icons and operate) have no activity field at all. unbind needs a reference to each
   * view to remove its listener.
   */
  private View llBackView;

  private View tvSettingPrintView;

  private View rlNumberingRuleView;

  private View tvStorageNo1View;

  private View tvStorageNo2View;

  private View llPrintStorageView;

  private View tvStageScanView;

  private View tvStartScanView;

  private View tvDeleteHistoryShelfView;

  private View ivRuleView;

  private View ivRule1View;

  private View tvOperateView;

  @UiThread
  public PickupCodeSettingsActivity1_ViewBinding(PickupCodeSettingsActivity1 target) {
    // For activities, the decor view is the root searched for every id. This constructor must
    // therefore run after the content view is set; otherwise each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupCodeSettingsActivity1_ViewBinding(final PickupCodeSettingsActivity1 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException carrying the description text when the id is
    // missing under source. castView then checks the widget class, so a layout change to an
    // incompatible widget also fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The anonymous listener captures the final target. Every handler here forwards to the same
    // onViewClicked, which gets only the clicked view to tell the sources apart.
    // DebouncingOnClickListener's enable flag is shared by all such listeners, so a second tap on
    // any wired view is ignored until the main thread runs the posted re-enable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are looked up and cast in one findRequiredViewAsType call. No listener
    // and no local reference are kept for them, so unbind only nulls the activity field.
    target.ccOtherMode = Utils.findRequiredViewAsType(source, R.id.cc_other_mode, "field 'ccOtherMode'", CCardView.class);
    target.ccYzk = Utils.findRequiredViewAsType(source, R.id.cc_yzk, "field 'ccYzk'", CCardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRuleRight = Utils.findRequiredViewAsType(source, R.id.iv_rule_right, "field 'ivRuleRight'", ImageView.class);
    target.tvRulesNum = Utils.findRequiredViewAsType(source, R.id.tv_rules_num, "field 'tvRulesNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_print, "field 'tvSettingPrint' and method 'onViewClicked'");
    target.tvSettingPrint = Utils.castView(view, R.id.tv_setting_print, "field 'tvSettingPrint'", TextView.class);
    tvSettingPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Numbering_rule, "field 'rlNumberingRule' and method 'onViewClicked'");
    target.rlNumberingRule = Utils.castView(view, R.id.rl_Numbering_rule, "field 'rlNumberingRule'", RelativeLayout.class);
    rlNumberingRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_storage_no1, "field 'tvStorageNo1' and method 'onViewClicked'");
    target.tvStorageNo1 = Utils.castView(view, R.id.tv_storage_no1, "field 'tvStorageNo1'", TextView.class);
    tvStorageNo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRv2 = Utils.findRequiredViewAsType(source, R.id.tv_rv2, "field 'tvRv2'", TextView.class);
    target.tvRv1 = Utils.findRequiredViewAsType(source, R.id.tv_rv1, "field 'tvRv1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_storage_no2, "field 'tvStorageNo2' and method 'onViewClicked'");
    target.tvStorageNo2 = Utils.castView(view, R.id.tv_storage_no2, "field 'tvStorageNo2'", TextView.class);
    tvStorageNo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDateDay = Utils.findRequiredViewAsType(source, R.id.tv_date_day, "field 'tvDateDay'", TextView.class);
    target.etStartingNumber = Utils.findRequiredViewAsType(source, R.id.et_starting_number, "field 'etStartingNumber'", EditText.class);
    target.etStartingNumber1 = Utils.findRequiredViewAsType(source, R.id.et_starting_number1, "field 'etStartingNumber1'", EditText.class);
    target.llItemStrano = Utils.findRequiredViewAsType(source, R.id.ll_item_strano, "field 'llItemStrano'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_print_storage, "field 'llPrintStorage' and method 'onViewClicked'");
    target.llPrintStorage = Utils.castView(view, R.id.ll_print_storage, "field 'llPrintStorage'", TextView.class);
    llPrintStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stage_scan, "field 'tvStageScan' and method 'onViewClicked'");
    target.tvStageScan = Utils.castView(view, R.id.tv_stage_scan, "field 'tvStageScan'", ImageView.class);
    tvStageScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvCommonShelf = Utils.findRequiredViewAsType(source, R.id.rv_common_shelf, "field 'rvCommonShelf'", RecyclerView.class);
    target.llCommonShelf = Utils.findRequiredViewAsType(source, R.id.ll_common_shelf, "field 'llCommonShelf'", LinearLayout.class);
    target.rvHistoryShelf = Utils.findRequiredViewAsType(source, R.id.rv_history_shelf, "field 'rvHistoryShelf'", RecyclerView.class);
    target.llHistoryShelf = Utils.findRequiredViewAsType(source, R.id.ll_history_shelf, "field 'llHistoryShelf'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_start_scan, "field 'tvStartScan' and method 'onViewClicked'");
    target.tvStartScan = Utils.castView(view, R.id.tv_start_scan, "field 'tvStartScan'", TextView.class);
    tvStartScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_yzzy_note = Utils.findRequiredViewAsType(source, R.id.tv_yzzy_note, "field 'tv_yzzy_note'", TextView.class);
    // This view is bound for its click only: the description has no field part and the activity
    // gets no reference to it. tvDeleteHistoryShelfView is the only handle unbind has for it; the
    // same holds for the three views after it.
    view = Utils.findRequiredView(source, R.id.tv_delete_history_shelf, "method 'onViewClicked'");
    tvDeleteHistoryShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rule, "method 'onViewClicked'");
    ivRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rule1, "method 'onViewClicked'");
    ivRule1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_operate, "method 'onViewClicked'");
    tvOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Read once at bind time from the resources of the source view's context. It is not a view, so
    // unbind leaves sendModes in place.
    target.sendModes = source.getContext().getResources().getStringArray(R.array.rules_num2);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target before any other work makes a second call throw
    // immediately instead of touching already-nulled fields.
    PickupCodeSettingsActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected even while the activity
    // object stays referenced. Activity code that runs after unbind will find these fields null.
    target.llBack = null;
    target.ccOtherMode = null;
    target.ccYzk = null;
    target.tvTitle = null;
    target.ivRuleRight = null;
    target.tvRulesNum = null;
    target.tvSettingPrint = null;
    target.rlNumberingRule = null;
    target.tvStorageNo1 = null;
    target.tvRv2 = null;
    target.tvRv1 = null;
    target.tvStorageNo2 = null;
    target.tvDateDay = null;
    target.etStartingNumber = null;
    target.etStartingNumber1 = null;
    target.llItemStrano = null;
    target.llPrintStorage = null;
    target.tvStageScan = null;
    target.rvCommonShelf = null;
    target.llCommonShelf = null;
    target.rvHistoryShelf = null;
    target.llHistoryShelf = null;
    target.tvStartScan = null;
    target.tv_yzzy_note = null;

    // Listeners are removed because each anonymous listener holds the activity; a view outliving
    // the binding would otherwise keep the activity reachable. These fields are non-null here,
    // since a binding object exists only if the constructor finished and assigned all of them.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvSettingPrintView.setOnClickListener(null);
    tvSettingPrintView = null;
    rlNumberingRuleView.setOnClickListener(null);
    rlNumberingRuleView = null;
    tvStorageNo1View.setOnClickListener(null);
    tvStorageNo1View = null;
    tvStorageNo2View.setOnClickListener(null);
    tvStorageNo2View = null;
    llPrintStorageView.setOnClickListener(null);
    llPrintStorageView = null;
    tvStageScanView.setOnClickListener(null);
    tvStageScanView = null;
    tvStartScanView.setOnClickListener(null);
    tvStartScanView = null;
    tvDeleteHistoryShelfView.setOnClickListener(null);
    tvDeleteHistoryShelfView = null;
    ivRuleView.setOnClickListener(null);
    ivRuleView = null;
    ivRule1View.setOnClickListener(null);
    ivRule1View = null;
    tvOperateView.setOnClickListener(null);
    tvOperateView = null;
  }
}
