/*
 * Wires the cancel and OK views of a SignForConfirmDialog so that a tap on either goes to the
 * dialog's onClick, which tells them apart by view id. The binding keeps the dialog and both views
 * so that unbind can detach the listeners later, and unbind may run only once per binding.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class SignForConfirmDialog_ViewBinding implements Unbinder {
  private SignForConfirmDialog target;

  private View cancelView;

  private View okView;

  @UiThread
  public SignForConfirmDialog_ViewBinding(SignForConfirmDialog target) {
    // With no root given, the views are looked up in the dialog window's decor view, so the
    // dialog's content must already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignForConfirmDialog_ViewBinding(final SignForConfirmDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_modify_temp_tv_ok, "method 'onClick'");
    okView = view;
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
    target = null;


    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
