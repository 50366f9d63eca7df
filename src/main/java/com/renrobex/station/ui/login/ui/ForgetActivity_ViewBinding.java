/*
 * Attaches ForgetActivity to its back area, title, mobile input, code button, code input, password
 * input and submit button under a root view. The three clickable views get listeners that pass the
 * clicked view to the activity's onViewClicked, which dispatches on its id. unbind nulls the
 * activity's fields and removes those listeners, and it works once per binding.
 */
package com.renrobex.station.ui.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  /**
   * These three views are kept so unbind can detach their listeners after the activity's fields
   * have been cleared.
   */
  private View llBackView;

  private View tvSignView;

  private View tvForgetView;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // Using the decor view as the root makes every id in the window reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    // The description string appears in the failure message if tv_sign is missing; castView then
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onViewClicked'");
    target.tvSign = Utils.castView(view, R.id.tv_sign, "field 'tvSign'", TextView.class);
    tvSignView = view;
    // The debouncing listener drops rapid repeated taps, which limits how often a burst of taps on
    // the code button reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'etSign'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
    target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.etMobile = null;
    target.tvSign = null;
    target.etSign = null;
    target.etPassword = null;
    target.tvForget = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    tvSignView.setOnClickListener(null);
    tvSignView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
  }
}
