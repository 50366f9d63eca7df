/*
 * Binds VerifyBusinessActivity's views by id and routes their clicks to its onClick. The
 * constructor finds each required view, casts and stores the seven image and text fields in the
 * activity, keeps every clickable view in a field and attaches a debounced listener to it. unbind
 * later clears those activity fields and detaches the listeners through the kept views, and may be
 * called at most once per instance.
 */
package com.renrobex.station.ui.verify.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class VerifyBusinessActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; set to null by unbind, which is how a second unbind is detected.
   */
  private VerifyBusinessActivity activity;

  /**
   * Kept only so unbind can remove their listeners; there are twelve clickable views: five images,
   * the submit text, back, and five slot containers.
   */
  private View outsideView;

  private View insideView;

  private View inside2View;

  private View licenseView;

  private View filingView;

  private View submitView;

  private View backView;

  private View outsideLayoutView;

  private View insideLayoutView;

  private View inside2LayoutView;

  private View licenseLayoutView;

  private View filingLayoutView;

  /**
   * Binds against the activity's window decor view, so the content layout must already be set when
   * this runs.
   */
  @UiThread
  public VerifyBusinessActivity_ViewBinding(VerifyBusinessActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView fails with the given description when its id is absent, so a layout
   * lacking any of these ids cannot bind.
   */
  @UiThread
  public VerifyBusinessActivity_ViewBinding(final VerifyBusinessActivity activity, View source) {
    this.activity = activity;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_business_outside, "field 'ivBusinessOutside' and method 'onClick'");
    activity.ivBusinessOutside = Utils.castView(view, R.id.iv_business_outside, "field 'ivBusinessOutside'", ImageView.class);
    outsideView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps before passing the clicked view to
    // onClick, which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_business_inside, "field 'ivBusinessInside' and method 'onClick'");
    activity.ivBusinessInside = Utils.castView(view, R.id.iv_business_inside, "field 'ivBusinessInside'", ImageView.class);
    insideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_business_inside2, "field 'ivBusinessInside2' and method 'onClick'");
    activity.ivBusinessInside2 = Utils.castView(view, R.id.iv_business_inside2, "field 'ivBusinessInside2'", ImageView.class);
    inside2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_business_license, "field 'ivBusinessLicense' and method 'onClick'");
    activity.ivBusinessLicense = Utils.castView(view, R.id.iv_business_license, "field 'ivBusinessLicense'", ImageView.class);
    licenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_business_filing, "field 'ivBusinessFiling' and method 'onClick'");
    activity.ivBusinessFiling = Utils.castView(view, R.id.iv_business_filing, "field 'ivBusinessFiling'", ImageView.class);
    filingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // tvReason is only bound, with no listener, since onClick has no case for it.
    activity.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    activity.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // Back and the five slot containers get listeners but no activity field.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_business_outside, "method 'onClick'");
    outsideLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_business_inside, "method 'onClick'");
    insideLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_business_inside2, "method 'onClick'");
    inside2LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_business_license, "method 'onClick'");
    licenseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_business_filing, "method 'onClick'");
    filingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  /**
   * Nulls the activity reference first so a repeated call throws, then clears the seven activity
   * fields, then detaches and drops each listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    VerifyBusinessActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.ivBusinessOutside = null;
    activity.ivBusinessInside = null;
    activity.ivBusinessInside2 = null;
    activity.ivBusinessLicense = null;
    activity.ivBusinessFiling = null;
    activity.tvReason = null;
    activity.tvSubmit = null;

    // Listeners are removed before the references are dropped, since the views themselves may
    // outlive this binding.
    outsideView.setOnClickListener(null);
    outsideView = null;
    insideView.setOnClickListener(null);
    insideView = null;
    inside2View.setOnClickListener(null);
    inside2View = null;
    licenseView.setOnClickListener(null);
    licenseView = null;
    filingView.setOnClickListener(null);
    filingView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
    outsideLayoutView.setOnClickListener(null);
    outsideLayoutView = null;
    insideLayoutView.setOnClickListener(null);
    insideLayoutView = null;
    inside2LayoutView.setOnClickListener(null);
    inside2LayoutView = null;
    licenseLayoutView.setOnClickListener(null);
    licenseLayoutView = null;
    filingLayoutView.setOnClickListener(null);
    filingLayoutView = null;
  }
}
