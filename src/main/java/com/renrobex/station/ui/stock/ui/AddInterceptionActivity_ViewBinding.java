/*
 * Binds an AddInterceptionActivity's layout views to its fields and wires their clicks, then
 * undoes both on request. The constructor looks up each required view by id under the source view
 * and casts it to the field's type. Six of those views get a debouncing click listener that passes
 * the clicked view to target.onViewClicked(View), which must tell them apart by id. Those six
 * views are also kept in private fields so unbind() can detach their listeners after the
 * activity's own fields are nulled. unbind() clears the target reference first, so calling it a
 * second time throws.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.EditText;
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

public class AddInterceptionActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind(), which is how a repeated unbind
   * is detected.
   */
  private AddInterceptionActivity target;

  /**
   * Views that carry a listener are held here so unbind() can still reach them after the
   * activity's fields are cleared.
   */
  private View llBackView;

  private View tvUseExplanationView;

  private View rlInterceptLabelView;

  private View rlInterceptExpressView;

  private View ivInterceptScanView;

  private View tvAddInterceptionView;

  @UiThread
  public AddInterceptionActivity_ViewBinding(AddInterceptionActivity target) {
    // Searches from the window's decor view, so the activity must already have set its content
    // view or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddInterceptionActivity_ViewBinding(final AddInterceptionActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error ButterKnife raises when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener lets a rapid double tap reach onViewClicked only once; the clicked
    // view is forwarded so one handler can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are looked up and cast in a single step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_use_explanation, "field 'tvUseExplanation' and method 'onViewClicked'");
    target.tvUseExplanation = Utils.castView(view, R.id.tv_use_explanation, "field 'tvUseExplanation'", TextView.class);
    tvUseExplanationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInterceptLabel = Utils.findRequiredViewAsType(source, R.id.tv_Intercept_label, "field 'tvInterceptLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_Intercept_label, "field 'rlInterceptLabel' and method 'onViewClicked'");
    target.rlInterceptLabel = Utils.castView(view, R.id.rl_Intercept_label, "field 'rlInterceptLabel'", RelativeLayout.class);
    rlInterceptLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInterceptExpress = Utils.findRequiredViewAsType(source, R.id.tv_Intercept_express, "field 'tvInterceptExpress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_Intercept_express, "field 'rlInterceptExpress' and method 'onViewClicked'");
    target.rlInterceptExpress = Utils.castView(view, R.id.rl_Intercept_express, "field 'rlInterceptExpress'", RelativeLayout.class);
    rlInterceptExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_intercept_scan, "field 'ivInterceptScan' and method 'onViewClicked'");
    target.ivInterceptScan = Utils.castView(view, R.id.iv_intercept_scan, "field 'ivInterceptScan'", ImageView.class);
    ivInterceptScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout holding the scan icon gets no listener; only ivInterceptScan responds to taps.
    target.rlInterceptScan = Utils.findRequiredViewAsType(source, R.id.rl_intercept_scan, "field 'rlInterceptScan'", RelativeLayout.class);
    target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticket_no, "field 'etTicketNo'", EditText.class);
    target.tvInterceptionTips = Utils.findRequiredViewAsType(source, R.id.tv_interception_tips, "field 'tvInterceptionTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_interception, "field 'tvAddInterception' and method 'onViewClicked'");
    target.tvAddInterception = Utils.castView(view, R.id.tv_add_interception, "field 'tvAddInterception'", TextView.class);
    tvAddInterceptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAddInterception = Utils.findRequiredViewAsType(source, R.id.ll_add_interception, "field 'llAddInterception'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddInterceptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a second unbind() fails at the check above instead
    // of clearing twice.
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvUseExplanation = null;
    target.tvInterceptLabel = null;
    target.rlInterceptLabel = null;
    target.tvInterceptExpress = null;
    target.rlInterceptExpress = null;
    target.ivInterceptScan = null;
    target.rlInterceptScan = null;
    target.etTicketNo = null;
    target.tvInterceptionTips = null;
    target.tvAddInterception = null;
    target.llAddInterception = null;

    // Listeners are removed through the stored views because the activity's copies are already
    // null; this drops each anonymous listener's reference to the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvUseExplanationView.setOnClickListener(null);
    tvUseExplanationView = null;
    rlInterceptLabelView.setOnClickListener(null);
    rlInterceptLabelView = null;
    rlInterceptExpressView.setOnClickListener(null);
    rlInterceptExpressView = null;
    ivInterceptScanView.setOnClickListener(null);
    ivInterceptScanView = null;
    tvAddInterceptionView.setOnClickListener(null);
    tvAddInterceptionView = null;
  }
}
