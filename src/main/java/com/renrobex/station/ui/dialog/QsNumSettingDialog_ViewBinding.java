/*
 * Binds a QsNumSettingDialog: it finds the number input and the confirm and cancel views in the
 * dialog window, and routes both clicks through a debounced listener to the dialog's onClick.
 * unbind undoes all of this exactly once.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class QsNumSettingDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is caught.
   */
  private QsNumSettingDialog target;

  /**
   * Kept so unbind can detach the listener from each button.
   */
  private View confirmButton;

  private View cancelButton;

  @UiThread
  public QsNumSettingDialog_ViewBinding(QsNumSettingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    QsNumSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etQsNum = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }

  @UiThread
  public QsNumSettingDialog_ViewBinding(final QsNumSettingDialog target, View source) {
    this.target = target;

    View view;
    // The input is required; a layout without et_qs_num, or with a non-EditText under that id,
    // makes this throw IllegalStateException.
    target.etQsNum = Utils.findRequiredViewAsType(source, R.id.et_qs_num, "field 'etQsNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmButton = view;
    // Debounced, so a double tap on confirm saves and dismisses once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }
}
