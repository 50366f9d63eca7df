/*
 * Fills ScanSettingsActivity's view fields from its layout and sends taps on fourteen views to the
 * single onViewClicked method, which must tell them apart by view id. All fields are bound before
 * any listener is attached, so every field is non-null before the first tap can arrive. Several
 * row layouts are both stored as fields and clicked, and are looked up twice. Other clickable
 * views, such as rl_printer_setting and the iv_* icons, have no field. unbind reverses both halves
 * and may run only once.
 */
package com.renrobex.station.ui.post.ui;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renrobex.station.R;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renrobex.station.view.SwitchButton;

/**
 * Binds the views and click handlers that ScanSettingsActivity declares with @BindView and @OnClick.
 */
public class ScanSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, which sets it to null; that null value is the already-unbound
   * check.
   */
  private ScanSettingsActivity target;

  /**
   * Each view_* field remembers one clickable view only so that unbind can clear its listener.
   * Each is set once in the constructor and nulled in unbind.
   */
  private View view_ll_back;

  private View view_rl_printer_setting;

  private View view_rl_privacy_statement;

  private View view_rl_zt_statement;

  private View view_rl_auto_photo;

  private View view_rl_black_list;

  private View view_rl_scan_mode;

  private View view_iv_auto_photo;

  private View view_iv_privacy_desc;

  private View view_rl_mobile_last_4;

  private View view_rl_privacy_statement_pdd;

  private View view_iv_privacy_help;

  private View view_rl_privacy_mobileTip;

  private View view_rl_instock_fail_list;

  @UiThread
  public ScanSettingsActivity_ViewBinding(ScanSettingsActivity target) {
    // The search starts from the decor view, so setContentView must have run, or every required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanSettingsActivity_ViewBinding(final ScanSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException with the quoted description when the id
    // is missing or the view is not of the stated class. A layout change that drops or retypes one
    // of these ids therefore fails at bind time.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // The SwitchButton fields are only stored; this binding attaches no checked-change listener to
    // them.
    target.sbPrivacyStatement = Utils.findRequiredViewAsType(source, R.id.sb_privacy_statement, "field 'sbPrivacyStatement'", SwitchButton.class);
    target.sbZtStatement = Utils.findRequiredViewAsType(source, R.id.sb_zt_statement, "field 'sbZtStatement'", SwitchButton.class);
    target.sbAutoPhoto = Utils.findRequiredViewAsType(source, R.id.sb_auto_photo, "field 'sbAutoPhoto'", SwitchButton.class);
    // rl_privacy_statement is stored here and looked up again below for its click; both lookups
    // return the same view.
    target.rlPrivacyStatement = Utils.findRequiredViewAsType(source, R.id.rl_privacy_statement, "field 'rlPrivacyStatement'", RelativeLayout.class);
    target.rlPrivacyStatementPdd = Utils.findRequiredViewAsType(source, R.id.rl_privacy_statement_pdd, "field 'rlPrivacyStatementPdd'", RelativeLayout.class);
    target.sbPrivacyStatementPdd = Utils.findRequiredViewAsType(source, R.id.sb_privacy_statement_pdd, "field 'sbPrivacyStatementPdd'", SwitchButton.class);
    target.rlZtStatement = Utils.findRequiredViewAsType(source, R.id.rl_zt_statement, "field 'rlZtStatement'", RelativeLayout.class);
    target.rlAutoPhoto = Utils.findRequiredViewAsType(source, R.id.rl_auto_photo, "field 'rlAutoPhoto'", RelativeLayout.class);
    // The three ll_* containers are fields only, and no listener is attached to them.
    target.ll_zt_statement = Utils.findRequiredViewAsType(source, R.id.ll_zt_statement, "field 'll_zt_statement'", LinearLayout.class);
    target.ll_privacy_statement = Utils.findRequiredViewAsType(source, R.id.ll_privacy_statement, "field 'll_privacy_statement'", LinearLayout.class);
    target.ll_privacy_mobileTip = Utils.findRequiredViewAsType(source, R.id.ll_privacy_mobileTip, "field 'll_privacy_mobileTip'", LinearLayout.class);
    target.rlBlackList = Utils.findRequiredViewAsType(source, R.id.rl_black_list, "field 'rlBlackList'", RelativeLayout.class);
    target.sbBlackList = Utils.findRequiredViewAsType(source, R.id.sb_black_list, "field 'sbBlackList'", SwitchButton.class);
    target.rlScanMode = Utils.findRequiredViewAsType(source, R.id.rl_scan_mode, "field 'rlScanMode'", RelativeLayout.class);
    // tvScanMode is only a field; the click on rl_scan_mode below is the binding's only reaction
    // on that row.
    target.tvScanMode = Utils.findRequiredViewAsType(source, R.id.tv_scan_mode, "field 'tvScanMode'", TextView.class);
    target.sbMobileLast4 = Utils.findRequiredViewAsType(source, R.id.sb_mobile_last_4, "field 'sbMobileLast4'", SwitchButton.class);
    target.rlMobileLast4 = Utils.findRequiredViewAsType(source, R.id.rl_mobile_last_4, "field 'rlMobileLast4'", RelativeLayout.class);
    target.sb_privacy_mobileTip = Utils.findRequiredViewAsType(source, R.id.sb_privacy_mobileTip, "field 'sb_privacy_mobileTip'", SwitchButton.class);
    target.rl_instock_fail_list = Utils.findRequiredViewAsType(source, R.id.rl_instock_fail_list, "field 'rl_instock_fail_list'", RelativeLayout.class);
    // ll_back was already stored as llBack above. This second lookup exists only to attach the
    // click.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view_ll_back = view;
    // Every listener here is a debouncing one forwarding to onViewClicked. A tap that arrives
    // before an earlier debounced tap has been handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_printer_setting has no field on the activity; view_rl_printer_setting is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.rl_printer_setting, "method 'onViewClicked'");
    view_rl_printer_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_statement, "method 'onViewClicked'");
    view_rl_privacy_statement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zt_statement, "method 'onViewClicked'");
    view_rl_zt_statement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auto_photo, "method 'onViewClicked'");
    view_rl_auto_photo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_black_list, "method 'onViewClicked'");
    view_rl_black_list = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_mode, "method 'onViewClicked'");
    view_rl_scan_mode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_auto_photo is a separate click target from rl_auto_photo. A tap on the icon is taken by
    // the icon, so it reaches onViewClicked with the icon's id, not the row's.
    view = Utils.findRequiredView(source, R.id.iv_auto_photo, "method 'onViewClicked'");
    view_iv_auto_photo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_privacy_desc and iv_privacy_help have no fields, so onViewClicked can only recognise them
    // by id.
    view = Utils.findRequiredView(source, R.id.iv_privacy_desc, "method 'onViewClicked'");
    view_iv_privacy_desc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mobile_last_4, "method 'onViewClicked'");
    view_rl_mobile_last_4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_statement_pdd, "method 'onViewClicked'");
    view_rl_privacy_statement_pdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_privacy_help, "method 'onViewClicked'");
    view_iv_privacy_help = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_privacy_mobileTip gets a listener but no field, while ll_privacy_mobileTip and
    // sb_privacy_mobileTip above are fields only.
    view = Utils.findRequiredView(source, R.id.rl_privacy_mobileTip, "method 'onViewClicked'");
    view_rl_privacy_mobileTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last of fourteen listeners. Adding a clickable id needs a matching view_* field
    // here and a matching clearing pair in unbind.
    view = Utils.findRequiredView(source, R.id.rl_instock_fail_list, "method 'onViewClicked'");
    view_rl_instock_fail_list = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanSettingsActivity target = this.target;
    // A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else is cleared, so a failure partway through still leaves
    // the binding marked as unbound.
    this.target = null;

    // After unbind, every one of these activity fields reads null, so the activity must not touch
    // them after unbinding.
    target.llBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.sbPrivacyStatement = null;
    target.sbZtStatement = null;
    target.sbAutoPhoto = null;
    target.rlPrivacyStatement = null;
    target.rlPrivacyStatementPdd = null;
    target.sbPrivacyStatementPdd = null;
    target.rlZtStatement = null;
    target.rlAutoPhoto = null;
    target.ll_zt_statement = null;
    target.ll_privacy_statement = null;
    target.ll_privacy_mobileTip = null;
    target.rlBlackList = null;
    target.sbBlackList = null;
    target.rlScanMode = null;
    target.tvScanMode = null;
    target.sbMobileLast4 = null;
    target.rlMobileLast4 = null;
    target.sb_privacy_mobileTip = null;
    target.rl_instock_fail_list = null;

    // Removing each listener drops the activity captured by its anonymous class, in case the view
    // outlives the activity.
    view_ll_back.setOnClickListener(null);
    view_ll_back = null;

    view_rl_printer_setting.setOnClickListener(null);
    view_rl_printer_setting = null;

    view_rl_privacy_statement.setOnClickListener(null);
    view_rl_privacy_statement = null;

    view_rl_zt_statement.setOnClickListener(null);
    view_rl_zt_statement = null;

    view_rl_auto_photo.setOnClickListener(null);
    view_rl_auto_photo = null;

    view_rl_black_list.setOnClickListener(null);
    view_rl_black_list = null;

    view_rl_scan_mode.setOnClickListener(null);
    view_rl_scan_mode = null;

    view_iv_auto_photo.setOnClickListener(null);
    view_iv_auto_photo = null;

    view_iv_privacy_desc.setOnClickListener(null);
    view_iv_privacy_desc = null;

    view_rl_mobile_last_4.setOnClickListener(null);
    view_rl_mobile_last_4 = null;

    view_rl_privacy_statement_pdd.setOnClickListener(null);
    view_rl_privacy_statement_pdd = null;

    view_iv_privacy_help.setOnClickListener(null);
    view_iv_privacy_help = null;

    view_rl_privacy_mobileTip.setOnClickListener(null);
    view_rl_privacy_mobileTip = null;

    view_rl_instock_fail_list.setOnClickListener(null);
    view_rl_instock_fail_list = null;
  }
}
