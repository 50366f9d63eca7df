/*
 * Binds the views of a StorageInterceptionActivity layout to that activity's fields, and routes
 * the clicks of eight of them to its onViewClicked. Construction looks up every id under a root
 * view, stores the cast view in the activity and, for clickable ids, keeps the view locally and
 * attaches a debouncing listener that forwards the tapped view. unbind must follow construction
 * and may be called only once. It clears the activity's fields, detaches the listeners and forgets
 * the activity.
 */
package com.renrobex.station.ui.stock.ui;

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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class StorageInterceptionActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. The constructor sets it and unbind nulls it, and that null is the guard
   * against a second unbind.
   */
  private StorageInterceptionActivity target;

  /**
   * These eight view references exist only so unbind can call setOnClickListener(null) on the same
   * objects that got listeners here.
   */
  private View llBackView;

  private View tvFilterStorageView;

  private View tvAddInterceptionView;

  private View tvBatchDeleteView;

  private View ivCheckView;

  private View tvDeleteTicketView;

  private View tvAllSelectView;

  private View ivVideoView;

  @UiThread
  public StorageInterceptionActivity_ViewBinding(StorageInterceptionActivity target) {
    // Searches from the decor view, which covers the whole window. The layout must therefore be
    // inflated before binding, or each findRequiredView call throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorageInterceptionActivity_ViewBinding(final StorageInterceptionActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string appears in the exception raised when the id is missing or the view
    // has the wrong type. This means a layout lacking ll_back fails at bind time rather than on
    // first use.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The listener holds the final target parameter, so clicks keep working even though the field
    // is the one that unbind clears. Quick repeated taps are debounced into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_filter_storage, "field 'tvFilterStorage' and method 'onViewClicked'");
    target.tvFilterStorage = Utils.castView(view, R.id.tv_filter_storage, "field 'tvFilterStorage'", TextView.class);
    tvFilterStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.tvInterceptionTips = Utils.findRequiredViewAsType(source, R.id.tv_interception_tips, "field 'tvInterceptionTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_interception, "field 'tvAddInterception' and method 'onViewClicked'");
    target.tvAddInterception = Utils.castView(view, R.id.tv_add_interception, "field 'tvAddInterception'", TextView.class);
    tvAddInterceptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llAddInterception = Utils.findRequiredViewAsType(source, R.id.ll_add_interception, "field 'llAddInterception'", LinearLayout.class);
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_Total_number, "field 'tvTotalNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_batch_delete, "field 'tvBatchDelete' and method 'onViewClicked'");
    target.tvBatchDelete = Utils.castView(view, R.id.tv_batch_delete, "field 'tvBatchDelete'", TextView.class);
    tvBatchDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Here rlDataHeader comes from the rl_data_header id and is cast to RelativeLayout.
    target.rlDataHeader = Utils.findRequiredViewAsType(source, R.id.rl_data_header, "field 'rlDataHeader'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    ivCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_ticket, "field 'tvDeleteTicket' and method 'onViewClicked'");
    target.tvDeleteTicket = Utils.castView(view, R.id.tv_delete_ticket, "field 'tvDeleteTicket'", TextView.class);
    tvDeleteTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlShowDelete = Utils.findRequiredViewAsType(source, R.id.rl_show_delete, "field 'rlShowDelete'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all_select, "field 'tvAllSelect' and method 'onViewClicked'");
    target.tvAllSelect = Utils.castView(view, R.id.tv_all_select, "field 'tvAllSelect'", TextView.class);
    tvAllSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    ivVideoView = view;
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
    StorageInterceptionActivity target = this.target;
    // A second unbind throws here, before any field or listener is changed, because the first call
    // left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the activity's view fields to null releases the layout's views from the activity.
    // Code that reads them after unbind sees null.
    target.llBack = null;
    target.tvTitle = null;
    target.tvFilterStorage = null;
    target.rvDataList = null;
    target.srlRefresh = null;
    target.tvInterceptionTips = null;
    target.tvAddInterception = null;
    target.llAddInterception = null;
    target.tvTotalNumber = null;
    target.tvBatchDelete = null;
    target.rlDataHeader = null;
    target.ivCheck = null;
    target.tvDeleteTicket = null;
    target.rlShowDelete = null;
    target.tvAllSelect = null;
    target.ivVideo = null;

    // Detaching each listener removes the views' references to the activity that the anonymous
    // listeners captured. Each local view field is then nulled.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvFilterStorageView.setOnClickListener(null);
    tvFilterStorageView = null;
    tvAddInterceptionView.setOnClickListener(null);
    tvAddInterceptionView = null;
    tvBatchDeleteView.setOnClickListener(null);
    tvBatchDeleteView = null;
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    tvDeleteTicketView.setOnClickListener(null);
    tvDeleteTicketView = null;
    tvAllSelectView.setOnClickListener(null);
    tvAllSelectView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
  }
}
