/*
 * Connects WebAuthActivity's views: the constructor looks up x5_web into target.x5Web and attaches
 * a debounced click listener on ll_back that calls onViewClicked. unbind clears the field and
 * listener and may run only once.
 */
package com.renrobex.station.auth.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.base.X5WebView;

public class WebAuthActivity_ViewBinding implements Unbinder {
  private WebAuthActivity target;

  private View llBackView;

  @UiThread
  public WebAuthActivity_ViewBinding(WebAuthActivity target) {
    // The one-argument form binds against the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebAuthActivity_ViewBinding(final WebAuthActivity target, View source) {
    this.target = target;

    View view;
    target.x5Web = Utils.findRequiredViewAsType(source, R.id.x5_web, "field 'x5Web'", X5WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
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
    WebAuthActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.x5Web = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
