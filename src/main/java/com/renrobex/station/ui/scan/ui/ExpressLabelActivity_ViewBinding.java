/*
 * Binds the activity's label RecyclerView and back button from a view tree, and sends back-button
 * taps to the activity's onClick. unbind reverses this once.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ExpressLabelActivity_ViewBinding implements Unbinder {
  private ExpressLabelActivity target;

  private View backView;

  @UiThread
  public ExpressLabelActivity_ViewBinding(ExpressLabelActivity target) {
    // The window's decor view is the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressLabelActivity_ViewBinding(final ExpressLabelActivity target, View source) {
    this.target = target;

    View view;
    target.rvExpressLabel = Utils.findRequiredViewAsType(source, R.id.rv_express_label, "field 'rvExpressLabel'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // The debouncing listener filters rapid repeated taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressLabelActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExpressLabel = null;

    // Removing the listener stops the back view from keeping a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
