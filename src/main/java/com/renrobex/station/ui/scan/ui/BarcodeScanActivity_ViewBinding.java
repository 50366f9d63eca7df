/*
 * Finds the scan activity's container view under a root view, stores it in the flContainer field,
 * and clears that field again on unbind; the activity's scan area code reads this field.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class BarcodeScanActivity_ViewBinding implements Unbinder {
  private BarcodeScanActivity target;

  @UiThread
  public BarcodeScanActivity_ViewBinding(BarcodeScanActivity target) {
    // Searches from the decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarcodeScanActivity_ViewBinding(BarcodeScanActivity target, View source) {
    this.target = target;

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeScanActivity target = this.target;
    // Calling unbind a second time throws instead of clearing a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
  }
}
