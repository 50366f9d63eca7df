/*
 * Connects the views of a StorageInterceptionActivity1 layout to that activity's fields with
 * Butter Knife, and sends the clicks of eight of them to the activity's onViewClicked. The
 * constructor finds each id under a root view, casts the view to the field's type and stores it in
 * the activity. For each clickable view it also keeps the view in a private field and attaches a
 * debouncing listener. unbind undoes all of this: it nulls the activity's view fields, removes the
 * listeners through the kept views and drops its own reference, so it can run only once per
 * binding.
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

import com.biandanquan.cardview.CCardView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class StorageInterceptionActivity1_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. unbind sets it to null and then uses that null to reject
   * a second call.
   */
  private StorageInterceptionActivity1 target;

  /**
   * Each of the eight private View fields holds a clickable view found in the constructor, so
   * unbind can still remove its listener after the activity's own field has been cleared.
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
  public StorageInterceptionActivity1_ViewBinding(StorageInterceptionActivity1 target) {
    // The window's decor view is the search root, so the activity's content layout must already be
    // set when this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorageInterceptionActivity1_ViewBinding(final StorageInterceptionActivity1 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and its error names the field and
    // method in the description string. castView then fails if the view is not the requested type.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap reaches onViewClicked once. Every listener passes the
    // tapped view on, so the activity tells them apart by id.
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
    // The rlDataHeader field is filled from the cc_top id as a CCardView, so the activity's field
    // type must accept a CCardView.
    target.rlDataHeader = Utils.findRequiredViewAsType(source, R.id.cc_top, "field 'rlDataHeader'", CCardView.class);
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
    StorageInterceptionActivity1 target = this.target;
    // Reading and clearing target before anything else makes a repeated unbind fail at once with
    // IllegalStateException, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no views, and activity code that reads these
    // fields later gets null.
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

    // Each anonymous listener captures the activity, so removing it from the view cuts the view's
    // last link back to the activity.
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
