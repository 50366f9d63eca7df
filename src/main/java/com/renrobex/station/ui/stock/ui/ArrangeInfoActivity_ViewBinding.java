/*
 * Binds ArrangeInfoActivity's title view and routes taps on the back area to its no-argument
 * onViewClicked(). unbind() clears the field, detaches the listener and throws if it is called
 * again.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ArrangeInfoActivity_ViewBinding implements Unbinder {
  private ArrangeInfoActivity target;

  private View llBackView;

  @UiThread
  public ArrangeInfoActivity_ViewBinding(ArrangeInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArrangeInfoActivity_ViewBinding(final ArrangeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Only a method is bound to ll_back, so the view is not stored on the activity; it is kept
    // here solely so unbind() can detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the activity's handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrangeInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
