/*
 * Binds an ImportPhoneDialog to its layout by filling etPhones and sending taps on the back and
 * complete controls to the dialog's onClick. The dialog holds no fields for those two controls, so
 * they are kept here, where unbind can detach their listeners.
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

public class ImportPhoneDialog_ViewBinding implements Unbinder {
  private ImportPhoneDialog target;

  private View viewBack;

  private View viewComplete;

  @UiThread
  public ImportPhoneDialog_ViewBinding(ImportPhoneDialog target) {
    // The decor view is searched for the ids, so this must run after setContentView, as
    // ImportPhoneDialog.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportPhoneDialog_ViewBinding(final ImportPhoneDialog target, View source) {
    this.target = target;

    View view;
    target.etPhones = Utils.findRequiredViewAsType(source, R.id.dialog_import_phone_et_phones, "field 'etPhones'", EditText.class);
    // A layout without this id makes findRequiredView throw, with "method 'onClick'" in the
    // message.
    view = Utils.findRequiredView(source, R.id.dialog_import_phone_ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_import_phone_tv_complete, "method 'onClick'");
    viewComplete = view;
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
    ImportPhoneDialog target = this.target;
    // A binding can be released only once; a second call throws because the target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhones = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
