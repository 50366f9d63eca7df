/*
 * Connects the cancel and confirm views of a SignForDialog to its onClick through debouncing
 * listeners and undoes this in unbind, which the dialog calls from dismiss. Both ids must exist in
 * the dialog's layout, or construction fails.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class SignForDialog_ViewBinding implements Unbinder {
  private SignForDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public SignForDialog_ViewBinding(SignForDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignForDialog_ViewBinding(final SignForDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if the id is absent from the view
    // tree.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the listeners, so a repeat call hits the check above and
    // throws.
    target = null;


    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
