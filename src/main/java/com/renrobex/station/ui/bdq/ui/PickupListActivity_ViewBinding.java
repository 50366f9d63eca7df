/*
 * Connects PickupListActivity's annotated fields to views found under a source view, and routes
 * clicks on the back icon, station info text and video icon to onViewClicked. The constructors do
 * all lookups at once. unbind nulls the fields and detaches the three listeners, which is why a
 * reference to each clickable view is kept.
 */
package com.renrobex.station.ui.bdq.ui;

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

public class PickupListActivity_ViewBinding implements Unbinder {
  private PickupListActivity target;

  private View viewBack;

  private View viewStationInfo;
  private View viewVideo;
  @UiThread
  public PickupListActivity_ViewBinding(PickupListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupListActivity_ViewBinding(final PickupListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not an
    // ImageView. The description string is used in that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_station_info, "field 'tvStationInfo' and method 'onViewClicked'");
    target.tvStationInfo = Utils.castView(view, R.id.tv_station_info, "field 'tvStationInfo'", TextView.class);
    viewStationInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlCollection = Utils.findRequiredViewAsType(source, R.id.rl_Collection, "field 'rlCollection'", RelativeLayout.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.ll_list_empty = Utils.findRequiredViewAsType(source, R.id.ll_list_empty, "field 'll_list_empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'iv_video' and method 'onViewClicked'");
    target.iv_video = Utils.castView(view, R.id.iv_video, "field 'iv_video'", ImageView.class);
    viewVideo = view;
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
    PickupListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvStationInfo = null;
    target.rlCollection = null;
    target.srlRefresh = null;
    target.rvDataList = null;
    target.ll_list_empty = null;
    target.iv_video = null;

    // Detaching the listeners drops their hold on the activity, which each anonymous listener
    // captures as target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewStationInfo.setOnClickListener(null);
    viewStationInfo = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
  }
}
