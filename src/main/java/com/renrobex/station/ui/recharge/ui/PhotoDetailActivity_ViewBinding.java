/*
 * Connects PhotoDetailActivity to its layout. The constructor looks up each view by id, stores the
 * two date labels, the refresh layout and the list in the activity's fields, and routes clicks on
 * the start date, end date, back and search views to onViewClicked. The clickable views are also
 * kept here, so unbind can detach their listeners and clear the activity's view fields; after that
 * this binding cannot be used again.
 */
package com.renrobex.station.ui.recharge.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
  private PhotoDetailActivity target;

  private View tvStartTimeView;
  private View tvEndTimeView;
  private View llBackView;
  private View tvSearchView;

  @UiThread
  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target) {
    // Without an explicit root view, the lookups search under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoDetailActivity_ViewBinding(final PhotoDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, for the error raised when the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The refresh layout and list take no click handler, so they are looked up and cast in one
    // call and no view reference is kept for them.
    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
    target.rvStatList = Utils.findRequiredViewAsType(source, R.id.rv_stat_list, "field 'rvStatList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    tvSearchView = view;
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
    PhotoDetailActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets PhotoDetailActivity.finishLoad detect a late reply through its
    // null check on srl_refresh.
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.srl_refresh = null;
    target.rvStatList = null;

    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
