/*
 * Binds ArrangeStockListActivity's title and tab layout and routes taps on the back and info views
 * to onClick(View). unbind() clears both fields, detaches both listeners and throws on a second
 * call.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renrobex.station.R;

public class ArrangeStockListActivity_ViewBinding implements Unbinder {
  private ArrangeStockListActivity target;

  private View llBackView;

  private View ivArrangeInfoView;

  @UiThread
  public ArrangeStockListActivity_ViewBinding(ArrangeStockListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArrangeStockListActivity_ViewBinding(final ArrangeStockListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // Method-only binding: the view is not assigned to the activity, only stored here for
    // unbind().
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both views share one handler; the clicked view is passed so onClick can branch on its id.
    view = Utils.findRequiredView(source, R.id.iv_arrange_info, "method 'onClick'");
    ivArrangeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrangeStockListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tabLayout = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    ivArrangeInfoView.setOnClickListener(null);
    ivArrangeInfoView = null;
  }
}
