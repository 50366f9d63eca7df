/*
 * Connects CollectionResultPddActivity's annotated fields to views found by id and routes clicks
 * from five views to its onViewClicked. The constructor looks up every view in the source tree,
 * failing when a required id is missing. It keeps the clickable views so that unbind can detach
 * their listeners after nulling the activity's fields. unbind may run only once.
 */
package com.renrobex.station.ui.collection.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class CollectionResultPddActivity_ViewBinding implements Unbinder {
  private CollectionResultPddActivity target;

  /**
   * The five views that carry click listeners are held here so unbind can remove the listeners and
   * drop the references.
   */
  private View backView;
  private View protocolView;
  private View goModifyView;
  private View closedCollectionView;
  private View rightTitleView;

  @UiThread
  public CollectionResultPddActivity_ViewBinding(CollectionResultPddActivity target) {
    // Without an explicit root, views are searched in the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionResultPddActivity_ViewBinding(final CollectionResultPddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    backView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before forwarding to
    // onViewClicked. This matters for the close button, which would otherwise open more than one
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivOpenLogo = Utils.findRequiredViewAsType(source, R.id.iv_Open_logo, "field 'ivOpenLogo'", ImageView.class);
    target.tvOpenState = Utils.findRequiredViewAsType(source, R.id.tv_Open_state, "field 'tvOpenState'", TextView.class);
    target.tvStageName = Utils.findRequiredViewAsType(source, R.id.tv_stage_name, "field 'tvStageName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTell = Utils.findRequiredViewAsType(source, R.id.tv_tell, "field 'tvTell'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCityAddress = Utils.findRequiredViewAsType(source, R.id.tv_city_address, "field 'tvCityAddress'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_look_protocol, "field 'tvLockProtocol' and method 'onViewClicked'");
    target.tvLockProtocol = Utils.castView(view, R.id.tv_look_protocol, "field 'tvLockProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llReviewSuccess = Utils.findRequiredViewAsType(source, R.id.ll_Review_success, "field 'llReviewSuccess'", LinearLayout.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_modify, "field 'tvGoModify' and method 'onViewClicked'");
    target.tvGoModify = Utils.castView(view, R.id.tv_go_modify, "field 'tvGoModify'", TextView.class);
    goModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llReviewFail = Utils.findRequiredViewAsType(source, R.id.ll_Review_fail, "field 'llReviewFail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_closed_collection, "field 'tvClosedCollection' and method 'onViewClicked'");
    target.tvClosedCollection = Utils.castView(view, R.id.tv_closed_collection, "field 'tvClosedCollection'", TextView.class);
    closedCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_right_title is looked up only to attach its listener. The activity has no field for it,
    // so unbind only clears its listener.
    view = Utils.findRequiredView(source, R.id.tv_right_title, "method 'onViewClicked'");
    rightTitleView = view;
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
    CollectionResultPddActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of
    // touching already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.ivOpenLogo = null;
    target.tvOpenState = null;
    target.tvStageName = null;
    target.tvName = null;
    target.tvTell = null;
    target.tvTime = null;
    target.tvCityAddress = null;
    target.tvAddress = null;
    target.tvLockProtocol = null;
    target.llReviewSuccess = null;
    target.tvFailReason = null;
    target.tvGoModify = null;
    target.llReviewFail = null;
    target.tvClosedCollection = null;

    // Listeners are removed before the references are dropped, so a stale view no longer calls
    // back into the activity.
    backView.setOnClickListener(null);
    backView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    goModifyView.setOnClickListener(null);
    goModifyView = null;
    closedCollectionView.setOnClickListener(null);
    closedCollectionView = null;
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
  }
}
