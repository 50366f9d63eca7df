/*
 * Connects the activity's fields and click handling to the views under a root view. The
 * constructor looks up each required view by id, casts it and stores it in the matching activity
 * field; for the five clickable views it installs a debouncing listener that forwards to
 * onViewClicked and keeps the view so unbind can detach it. unbind clears every field and listener
 * and throws if called a second time.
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

public class CollectionResultCommonActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CollectionResultCommonActivity target;

  /**
   * These five view references exist only so unbind can remove their click listeners.
   */
  private View llBackView;

  private View rightTitleView;

  private View closedCollectionView;

  private View lookProtocolView;

  private View goModifyView;

  @UiThread
  public CollectionResultCommonActivity_ViewBinding(CollectionResultCommonActivity target) {
    // Uses the window's decor view as root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionResultCommonActivity_ViewBinding(final CollectionResultCommonActivity target,
      View source) {
    this.target = target;

    View view;
    // The description text is used in the error thrown when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run
    // onViewClicked twice.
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
    lookProtocolView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_closed_collection, "field 'tv_closed_collection' and method 'onViewClicked'");
    target.tv_closed_collection = Utils.castView(view, R.id.tv_closed_collection, "field 'tv_closed_collection'", TextView.class);
    closedCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view has no field; it is looked up only to attach the click listener, yet it is still
    // required to exist.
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
    CollectionResultCommonActivity target = this.target;
    // A second unbind fails fast instead of clearing again.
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
    target.tv_closed_collection = null;

    // Removing the listeners means the views no longer reach the activity through onViewClicked
    // after unbinding.
    llBackView.setOnClickListener(null);
    llBackView = null;
    lookProtocolView.setOnClickListener(null);
    lookProtocolView = null;
    goModifyView.setOnClickListener(null);
    goModifyView = null;
    closedCollectionView.setOnClickListener(null);
    closedCollectionView = null;
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
  }
}
