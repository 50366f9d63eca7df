/*
 * Binds fourteen public view fields of SendConsumeActivity by id and attaches debounced click
 * listeners to five of them. Each listener forwards the clicked view to the activity's single
 * onViewClicked, which tells the views apart by id. The five clickable views are also kept in
 * fields of this class so unbind can detach their listeners after nulling the activity's fields.
 * unbind may run only once, because the cleared target makes a second call throw.
 */
package com.renrobex.station.ui.mine.ui;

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
import com.renrobex.station.view.NiceSpinner;

public class SendConsumeActivity_ViewBinding implements Unbinder {
  private SendConsumeActivity target;

  /**
   * One field per clickable view (back, filter icon, start time, end time, search); plain views
   * need no entry because they carry no listener.
   */
  private View llBackView;

  private View ivTemplateFilterView;

  private View llStartTimeView;

  private View llEndTimeView;

  private View tvSearchView;

  @UiThread
  public SendConsumeActivity_ViewBinding(SendConsumeActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendConsumeActivity_ViewBinding(final SendConsumeActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found untyped, cast separately, then kept for unbind; a missing id
    // throws with the description text naming the field and method.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_template_filter, "field 'ivTemplateFilter' and method 'onViewClicked'");
    target.ivTemplateFilter = Utils.castView(view, R.id.iv_template_filter, "field 'ivTemplateFilter'", ImageView.class);
    ivTemplateFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Non-clickable views are found and type-checked in one step.
    target.nsAccount = Utils.findRequiredViewAsType(source, R.id.ns_account, "field 'nsAccount'", NiceSpinner.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_start_time, "field 'llStartTime' and method 'onViewClicked'");
    target.llStartTime = Utils.castView(view, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    llStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_end_time, "field 'llEndTime' and method 'onViewClicked'");
    target.llEndTime = Utils.castView(view, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    llEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSendList = Utils.findRequiredViewAsType(source, R.id.rv_send_List, "field 'rvSendList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.tvAllSuccess = Utils.findRequiredViewAsType(source, R.id.tv_all_success, "field 'tvAllSuccess'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendConsumeActivity target = this.target;
    // target doubles as the bound flag; clearing it before the fields lets a repeat call be caught
    // at the top.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.ivTemplateFilter = null;
    target.nsAccount = null;
    target.rlTitle = null;
    target.tvTips = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.tvSearch = null;
    target.rvSendList = null;
    target.srlRefresh = null;
    target.tvAllSuccess = null;

    // Listeners are removed through the stored views, since the activity's fields were just
    // nulled.
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivTemplateFilterView.setOnClickListener(null);
    ivTemplateFilterView = null;
    llStartTimeView.setOnClickListener(null);
    llStartTimeView = null;
    llEndTimeView.setOnClickListener(null);
    llEndTimeView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
