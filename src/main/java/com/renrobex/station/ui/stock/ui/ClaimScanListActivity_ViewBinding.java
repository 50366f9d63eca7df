/*
 * Connects ClaimScanListActivity to its layout. Each view is looked up by id and stored into the
 * activity's fields. Six of them also send their clicks to the activity's single onViewClicked
 * handler, and a string array resource is loaded into sendMethods. The constructor does all the
 * wiring at once. unbind later reverses it by nulling the activity's view fields and detaching the
 * six click listeners kept in this class's own fields. unbind may run only once; after that the
 * instance cannot be used.
 */
package com.renrobex.station.ui.stock.ui;

import android.content.Context;
import android.content.res.Resources;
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

public class ClaimScanListActivity_ViewBinding implements Unbinder {
  private ClaimScanListActivity target;

  /**
   * Each clickable view is kept here as well as in the activity, so unbind can still detach its
   * listener after the activity's fields are nulled.
   */
  private View llBackView;

  private View rlSendModeView;

  private View ivCheckView;

  private View tvTotalView;

  private View tvCancelView;

  private View btnSendView;

  @UiThread
  public ClaimScanListActivity_ViewBinding(ClaimScanListActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    // Otherwise a required id is not found and the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClaimScanListActivity_ViewBinding(final ClaimScanListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description if the id is
    // absent, and castView throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled. All six clickable views share onViewClicked, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSendType = Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'tvSendType'", TextView.class);
    target.tvSendTempTitle = Utils.findRequiredViewAsType(source, R.id.tv_send_temp_title, "field 'tvSendTempTitle'", TextView.class);
    target.ivSendRight = Utils.findRequiredViewAsType(source, R.id.iv_send_right, "field 'ivSendRight'", ImageView.class);
    target.tvSendMode = Utils.findRequiredViewAsType(source, R.id.tv_send_mode, "field 'tvSendMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_send_mode, "field 'rlSendMode' and method 'onViewClicked'");
    target.rlSendMode = Utils.castView(view, R.id.rl_send_mode, "field 'rlSendMode'", RelativeLayout.class);
    rlSendModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    ivCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total, "field 'tvTotal' and method 'onViewClicked'");
    target.tvTotal = Utils.castView(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
    tvTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", TextView.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    // The send_method strings are read from the resources of the bound view's context. Unlike the
    // views, they are not cleared in unbind.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.sendMethods = res.getStringArray(R.array.send_method);
  }

  @CallSuper
  @Override
  public void unbind() {
    ClaimScanListActivity target = this.target;
    // A second call fails here, because the target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvSendType = null;
    target.tvSendTempTitle = null;
    target.ivSendRight = null;
    target.tvSendMode = null;
    target.rlSendMode = null;
    target.ivCheck = null;
    target.tvTotal = null;
    target.tvCancel = null;
    target.btnSend = null;
    target.llBtn = null;
    target.rlBottom = null;
    target.rvDataList = null;

    // Removing the listeners drops the anonymous handlers that reference the activity, so the
    // views no longer call into it.
    llBackView.setOnClickListener(null);
    llBackView = null;
    rlSendModeView.setOnClickListener(null);
    rlSendModeView = null;
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    tvTotalView.setOnClickListener(null);
    tvTotalView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
