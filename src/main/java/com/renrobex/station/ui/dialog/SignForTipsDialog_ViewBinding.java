/*
 * Connects the confirm view of a SignForTipsDialog to its onClick through a debouncing listener,
 * and detaches it again in unbind.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class SignForTipsDialog_ViewBinding implements Unbinder {
  private SignForTipsDialog target;

  private View confirmView;

  @UiThread
  public SignForTipsDialog_ViewBinding(SignForTipsDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignForTipsDialog_ViewBinding(final SignForTipsDialog target, View source) {
    this.target = target;

    View view;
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
    // Clearing the target first makes any second unbind throw at the check above.
    target = null;


    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
