/*
 * Binds PoleCircleActivity's four public view fields by id and routes clicks on the back layout to
 * its onViewClicked through a debounced listener. unbind reverses this by nulling the fields and
 * detaching the listener, and a second call throws because target has already been cleared.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class PoleCircleActivity_ViewBinding implements Unbinder {
  private PoleCircleActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View llBackView;

  @UiThread
  public PoleCircleActivity_ViewBinding(PoleCircleActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoleCircleActivity_ViewBinding(final PoleCircleActivity target, View source) {
    this.target = target;

    View view;
    // A missing view with this id throws, with the description string in the message.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoleCircleActivity target = this.target;
    // target doubles as the bound flag; it is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.rvDataList = null;
    target.srlRefresh = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
