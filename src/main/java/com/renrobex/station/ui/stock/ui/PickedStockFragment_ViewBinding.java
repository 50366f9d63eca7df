/*
 * Binds PickedStockFragment's list, refresh layout, check icon, labels, status button and bottom
 * containers from a given root, and sends clicks on the check icon, total label, cancel label and
 * status button to the fragment's onViewClicked. Only the two-argument constructor exists, so the
 * caller supplies the fragment's inflated view. Each lookup fails during construction if the id is
 * missing or the view has the wrong type. unbind nulls all eight fields and removes the four
 * listeners, and may be called only once.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

public class PickedStockFragment_ViewBinding implements Unbinder {
  private PickedStockFragment target;

  /**
   * The four click targets, kept so unbind can remove their listeners; each is also stored in a
   * field on the fragment.
   */
  private View checkClickView;
  private View totalClickView;
  private View cancelClickView;
  private View pullStateClickView;

  @UiThread
  public PickedStockFragment_ViewBinding(final PickedStockFragment target, View source) {
    this.target = target;

    View view;
    // Views without click handling are found and cast in one step by findRequiredViewAsType.
    target.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'", ImageRecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    // Clickable views are looked up once as View, so the same object gets both the typed field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    checkClickView = view;
    // Every listener forwards the clicked view, so onViewClicked picks the action by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total, "field 'tvTotal' and method 'onViewClicked'");
    target.tvTotal = Utils.castView(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
    totalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pullState, "field 'btnPullState' and method 'onViewClicked'");
    target.btnPullState = Utils.castView(view, R.id.btn_pullState, "field 'btnPullState'", Button.class);
    pullStateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickedStockFragment target = this.target;
    // A null target means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svDataList = null;
    target.srlRefresh = null;
    target.ivCheck = null;
    target.tvTotal = null;
    target.tvCancel = null;
    target.btnPullState = null;
    target.llBtn = null;
    target.rlBottom = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    checkClickView.setOnClickListener(null);
    checkClickView = null;
    totalClickView.setOnClickListener(null);
    totalClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    pullStateClickView.setOnClickListener(null);
    pullStateClickView = null;
  }
}
