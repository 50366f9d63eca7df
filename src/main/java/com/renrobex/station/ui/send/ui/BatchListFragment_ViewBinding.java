package com.renrobex.station.ui.send.ui;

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

/**
 * Binds BatchListFragment's views from a given root view and routes clicks: the filter button goes
 * to onClick, and the time, express and account rows go to onViewClick. Views that receive a
 * listener are kept in private fields so unbind can detach them. unbind clears the fragment's
 * fields and may run only once.
 */
public class BatchListFragment_ViewBinding implements Unbinder {
  private BatchListFragment target;

  private View llFilterView;

  /**
   * The time and express rows have no field on the fragment, so these references exist only for
   * removing their click listeners.
   */
  private View llFilterTimeView;

  private View llFilterAccountView;

  private View llFilterExpressView;

  @UiThread
  public BatchListFragment_ViewBinding(final BatchListFragment target, View source) {
    this.target = target;

    View view;
    // view_head is looked up without a type check because the fragment declares it as a plain
    // View.
    target.view_head = Utils.findRequiredView(source, R.id.view_head, "field 'view_head'");
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_filter_account, "field 'llFilterAccount' and method 'onViewClick'");
    target.llFilterAccount = Utils.castView(view, R.id.ll_filter_account, "field 'llFilterAccount'", LinearLayout.class);
    llFilterAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The send-record filter button is stored as llFilter, which is the view the fragment returns
    // from getHeaderLayout.
    view = Utils.findRequiredView(source, R.id.btn_filter_send_record, "field 'llFilter' and method 'onClick'");
    target.llFilter = Utils.castView(view, R.id.btn_filter_send_record, "field 'llFilter'", LinearLayout.class);
    llFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_time, "method 'onViewClick'");
    llFilterTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_express, "method 'onViewClick'");
    llFilterExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Required lookups throw instead of returning null, so the list always has three entries in
    // the order time, express, account.
    target.tvFilter = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_filter_time, "field 'tvFilter'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_filter_express, "field 'tvFilter'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_filter_account, "field 'tvFilter'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BatchListFragment target = this.target;
    // Throws if unbind already ran, since target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_head = null;
    target.srlRefresh = null;
    target.svDataList = null;
    target.llFilterAccount = null;
    target.llFilter = null;
    target.tvFilter = null;

    // Detaching listeners before dropping the references keeps the views from pointing back at the
    // fragment.
    llFilterAccountView.setOnClickListener(null);
    llFilterAccountView = null;
    llFilterView.setOnClickListener(null);
    llFilterView = null;
    llFilterTimeView.setOnClickListener(null);
    llFilterTimeView = null;
    llFilterExpressView.setOnClickListener(null);
    llFilterExpressView = null;
  }
}
