/*
 * Connects StockListActivity's annotated fields and click methods to the views of its layout. The
 * constructor finds each required view under source (the window's decor view in the one-argument
 * form) and casts it into the matching activity field. It attaches debounced listeners that call
 * onClick for tv_title and ll_back, and onBottomClick for the six bottom controls. Clickable views
 * are kept here so unbind can detach their listeners, and unbind also nulls the activity fields;
 * it may run only once.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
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

public class StockListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private StockListActivity target;

  /**
   * Views that received click listeners, held only so unbind can remove them.
   */
  private View titleView;
  private View checkView;
  private View backView;
  private View totalView;
  private View cancelView;
  private View sendView;
  private View pullStateView;
  private View takeClosedView;

  @UiThread
  public StockListActivity_ViewBinding(StockListActivity target) {
    // Binds against the decor view, so every id must exist somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockListActivity_ViewBinding(final StockListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the field and method from this
    // description; tv_title is both a bound field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onClick'");
    target.tv_title = Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    titleView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // debounced, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.svDataList = Utils.findRequiredViewAsType(source, R.id.sv_dataList, "field 'svDataList'", ImageRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onBottomClick'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rlTakeBottom = Utils.findRequiredViewAsType(source, R.id.rl_take_bottom, "field 'rlTakeBottom'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_exchange, "field 'llBottom'", LinearLayout.class);
    // ll_back and the views after it are bound only for clicks, so no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total, "method 'onBottomClick'");
    totalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onBottomClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBottomClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pullState, "method 'onBottomClick'");
    pullStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_closed, "method 'onBottomClick'");
    takeClosedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StockListActivity target = this.target;
    // A second call throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.srlRefresh = null;
    target.svDataList = null;
    target.ivCheck = null;
    target.ivVideo = null;
    target.llBtn = null;
    target.tv_tips = null;
    target.rlTakeBottom = null;
    target.llBottom = null;

    // Removing each listener drops the view's reference back to the activity held by the anonymous
    // listener.
    titleView.setOnClickListener(null);
    titleView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    backView.setOnClickListener(null);
    backView = null;
    totalView.setOnClickListener(null);
    totalView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    pullStateView.setOnClickListener(null);
    pullStateView = null;
    takeClosedView.setOnClickListener(null);
    takeClosedView = null;
  }
}
