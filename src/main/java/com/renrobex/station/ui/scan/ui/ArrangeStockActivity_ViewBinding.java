/*
 * Looks up the views of an ArrangeStockActivity layout under a root view, stores them in the
 * activity's fields, and sends clicks on six of them to the activity's single onViewClicked
 * handler. The constructor does all the lookups and listener wiring at once. unbind then clears
 * the activity's fields and detaches every listener. Between the two calls this object holds the
 * activity and the six clickable views, and unbind may succeed only once per binding.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CompleteEditText;

public class ArrangeStockActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null value marks a binding that has
   * already been released.
   */
  private ArrangeStockActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the same view also goes into the
   * activity's llBack field.
   */
  private View llBackView;

  private View llLightView;

  private View tvFinishScanView;

  private View ivTicketDeleteView;

  /**
   * The video and delete icons have no activity field, so these references are the only handle
   * unbind has for removing their listeners.
   */
  private View ivVideoView;

  private View ivDeleteView;

  @UiThread
  public ArrangeStockActivity_ViewBinding(ArrangeStockActivity target) {
    // The window's decor view is the search root, so every id must already be in the activity's
    // content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArrangeStockActivity_ViewBinding(final ArrangeStockActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error message.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    View view;
    // The one found view is used both as the field value and as the click source, so the cast and
    // the listener act on the same instance.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener ignores clicks that arrive before the first one has finished
    // dispatching, so a double tap reaches onViewClicked once. The handler tells the sources apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_lightStatus, "field 'tvLightStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onViewClicked'");
    target.llLight = Utils.castView(view, R.id.ll_light, "field 'llLight'", LinearLayout.class);
    llLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.previewToolbar = Utils.findRequiredViewAsType(source, R.id.preview_toolbar, "field 'previewToolbar'", RelativeLayout.class);
    target.etStorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'etStorageNo'", CompleteEditText.class);
    target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticketNo, "field 'etTicketNo'", CompleteEditText.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.tv_scan_num = Utils.findRequiredViewAsType(source, R.id.tv_scan_num, "field 'tv_scan_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_finishScan, "field 'tvFinishScan' and method 'onViewClicked'");
    target.tvFinishScan = Utils.castView(view, R.id.tv_finishScan, "field 'tvFinishScan'", TextView.class);
    tvFinishScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ticket_delete, "field 'ivTicketDelete' and method 'onViewClicked'");
    target.ivTicketDelete = Utils.castView(view, R.id.iv_ticket_delete, "field 'ivTicketDelete'", ImageView.class);
    ivTicketDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    // Bound for its click only; the view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_video, "method 'onViewClicked'");
    ivVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrangeStockActivity target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.llBack = null;
    target.tvLightStatus = null;
    target.llLight = null;
    target.previewToolbar = null;
    target.etStorageNo = null;
    target.etTicketNo = null;
    target.rvDataList = null;
    target.tv_scan_num = null;
    target.tvFinishScan = null;
    target.ivTicketDelete = null;
    target.tv_tip = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so views
    // that outlive the binding no longer keep it reachable.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llLightView.setOnClickListener(null);
    llLightView = null;
    tvFinishScanView.setOnClickListener(null);
    tvFinishScanView = null;
    ivTicketDeleteView.setOnClickListener(null);
    ivTicketDeleteView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
