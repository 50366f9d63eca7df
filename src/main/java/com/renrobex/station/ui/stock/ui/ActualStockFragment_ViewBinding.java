/*
 * Binds ActualStockFragment's list, refresh layout, check image, two text views and button by id
 * under the given source view. Clicks on the last four go to onViewClicked through debouncing
 * listeners. Each clickable view is cast into the fragment's field and also kept raw here, so
 * unbind can detach its listener after the fragment's fields are nulled. unbind throws on a second
 * call because the first call clears target.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

public class ActualStockFragment_ViewBinding implements Unbinder {
  private ActualStockFragment target;

  /**
   * Raw references to the four clickable views, set in the constructor and cleared in unbind.
   */
  private View ivCheckView;

  private View tvTotalView;

  private View tvCancelView;

  private View btnPullStateView;

  @UiThread
  public ActualStockFragment_ViewBinding(final ActualStockFragment target, View source) {
    this.target = target;

    // The list and refresh layout are bound without a click handler, so they need no separate
    // reference here.
    target.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'", ImageRecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    View view;
    // A missing id throws from findRequiredView with this description, which names both the field
    // and onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    ivCheckView = view;
    // All four listeners call the same onViewClicked with the clicked view, which switches on its
    // id; the debouncing listener ignores a repeat click that arrives in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total, "field 'tvTotal' and method 'onViewClicked'");
    target.tvTotal = Utils.castView(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
    tvTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pullState, "field 'btnPullState' and method 'onViewClicked'");
    target.btnPullState = Utils.castView(view, R.id.btn_pullState, "field 'btnPullState'", Button.class);
    btnPullStateView = view;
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
    // Copied to a local so the fragment's fields can still be nulled after this.target is cleared.
    ActualStockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svDataList = null;
    target.srlRefresh = null;
    target.ivCheck = null;
    target.tvTotal = null;
    target.tvCancel = null;
    target.btnPullState = null;

    // Removing the listeners drops the anonymous classes that captured the fragment as the final
    // target.
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    tvTotalView.setOnClickListener(null);
    tvTotalView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    btnPullStateView.setOnClickListener(null);
    btnPullStateView = null;
  }
}
