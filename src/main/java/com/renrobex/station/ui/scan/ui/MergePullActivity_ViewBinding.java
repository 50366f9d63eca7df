/*
 * Wires MergePullActivity's views and click handling by finding each required view under a root
 * view and assigning it to the activity's fields. The constructor binds five single views and the
 * six-TextView list textViews. It also binds four clickable views, whose debounced listeners all
 * forward to the activity's one onClick method. unbind reverses all of this and may run only once.
 * The clickable views are kept in fields so unbind can remove their listeners.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class MergePullActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private MergePullActivity target;

  private View viewCloseMergePull;

  private View viewBack;

  private View viewFinish;

  private View viewAllPull;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   * Otherwise the required lookups below throw.
   */
  @UiThread
  public MergePullActivity_ViewBinding(MergePullActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MergePullActivity_ViewBinding(final MergePullActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing from the layout or the view is
    // not of the given class. A layout change surfaces here, not later as a null field.
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    target.rvPullList = Utils.findRequiredViewAsType(source, R.id.rv_pullList, "field 'rvPullList'", RecyclerView.class);
    target.llListSimilar = Utils.findRequiredViewAsType(source, R.id.ll_list_similar, "field 'llListSimilar'", LinearLayout.class);
    target.rvPullListSimilar = Utils.findRequiredViewAsType(source, R.id.rv_pullList_similar, "field 'rvPullListSimilar'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // ll_closeMergePull is both a field and a click target. It is looked up once, cast into
    // llMergePull and also kept in viewCloseMergePull for unbind.
    view = Utils.findRequiredView(source, R.id.ll_closeMergePull, "field 'llMergePull' and method 'onClick'");
    target.llMergePull = Utils.castView(view, R.id.ll_closeMergePull, "field 'llMergePull'", LinearLayout.class);
    viewCloseMergePull = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so one tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back, finish and all-pull views have no activity field. Only the holder field here keeps
    // them, so unbind can still detach their listeners.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_allPull, "method 'onClick'");
    viewAllPull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_allPull is also the all-pull click target above, so the same view sits both in textViews
    // and in viewAllPull. Every lookup here is required, so listFilteringNull has no null entries
    // to drop.
    target.textViews = Utils.listFilteringNull((TextView) Utils.findRequiredViewAsType(source, R.id.tv_sendNo, "field 'textViews'", TextView.class), (TextView) Utils.findRequiredViewAsType(source, R.id.tv_ticketNo, "field 'textViews'", TextView.class), (TextView) Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'textViews'", TextView.class), (TextView) Utils.findRequiredViewAsType(source, R.id.tv_listMobile, "field 'textViews'", TextView.class), (TextView) Utils.findRequiredViewAsType(source, R.id.tv_allPull, "field 'textViews'", TextView.class), (TextView) Utils.findRequiredViewAsType(source, R.id.tv_listMobile_similar, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MergePullActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llList = null;
    target.rvPullList = null;
    target.llListSimilar = null;
    target.rvPullListSimilar = null;
    target.tvTitle = null;
    target.llMergePull = null;
    target.textViews = null;

    // Listeners are removed before the holder fields are cleared, so later clicks on these views
    // no longer reach the unbound activity.
    viewCloseMergePull.setOnClickListener(null);
    viewCloseMergePull = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewAllPull.setOnClickListener(null);
    viewAllPull = null;
  }
}
