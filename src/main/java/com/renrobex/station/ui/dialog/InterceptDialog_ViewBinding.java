/*
 * Connects the three choice views of an InterceptDialog to its onClick. The dialog has no view
 * fields, so the views are kept only here, where unbind detaches their listeners; unbind may run
 * once per binding.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class InterceptDialog_ViewBinding implements Unbinder {
  private InterceptDialog target;

  private View viewExpressCompany;

  private View viewExpress;

  private View viewCustom;

  @UiThread
  public InterceptDialog_ViewBinding(InterceptDialog target) {
    // The content view must already be set, since the decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterceptDialog_ViewBinding(final InterceptDialog target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, with "method 'onClick'" in the message.
    view = Utils.findRequiredView(source, R.id.tv_express_company, "method 'onClick'");
    viewExpressCompany = view;
    // The debouncing listener drops a rapid second tap, so a quick double tap cannot start two
    // activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_express, "method 'onClick'");
    viewExpress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_custom, "method 'onClick'");
    viewCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterceptDialog target = this.target;
    // A repeated unbind throws here instead of clearing listeners a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewExpressCompany.setOnClickListener(null);
    viewExpressCompany = null;
    viewExpress.setOnClickListener(null);
    viewExpress = null;
    viewCustom.setOnClickListener(null);
    viewCustom = null;
  }
}
