/*
 * Binds CollectionResultKuaishouActivity's view fields by id from a root view and sends clicks on
 * four views to its onViewClicked. Fields are assigned and listeners attached in the constructor,
 * and unbind reverses both. unbind must be called at most once per binding instance. A missing
 * required id makes construction throw.
 */
package com.renrobex.station.ui.collection.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class CollectionResultKuaishouActivity_ViewBinding implements Unbinder {
  private CollectionResultKuaishouActivity target;

  /**
   * Views that received a click listener are kept so unbind can detach them. tv_right_title has no
   * activity field, so rightTitleView is the only reference to it.
   */
  private View backView;

  private View protocolView;

  private View goModifyView;

  private View rightTitleView;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole activity
   * window.
   */
  @UiThread
  public CollectionResultKuaishouActivity_ViewBinding(CollectionResultKuaishouActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionResultKuaishouActivity_ViewBinding(final CollectionResultKuaishouActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted description
    // names the affected field and method in the message.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    backView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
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
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llReviewSuccess = Utils.findRequiredViewAsType(source, R.id.ll_Review_success, "field 'llReviewSuccess'", LinearLayout.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_modify, "field 'tvGoModify' and method 'onViewClicked'");
    target.tvGoModify = Utils.castView(view, R.id.tv_go_modify, "field 'tvGoModify'", TextView.class);
    goModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llReviewFail = Utils.findRequiredViewAsType(source, R.id.ll_Review_fail, "field 'llReviewFail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_right_title, "method 'onViewClicked'");
    rightTitleView = view;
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
    CollectionResultKuaishouActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity stops referencing its views; any use of them after unbind
    // throws NullPointerException.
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

    // Removing the listeners stops the views from holding the anonymous listeners, which keep a
    // reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    goModifyView.setOnClickListener(null);
    goModifyView = null;
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
  }
}
