/*
 * Connects CollectionResultActivity's fields to views in its layout and routes clicks to the
 * activity. The constructor looks up each id under a source view, by default the window's decor
 * view, and fails if any view is missing or of the wrong type. The five clickable views share one
 * handler, onViewClicked, through debouncing listeners that ignore rapid repeat taps. They are
 * also kept in fields so unbind can detach those listeners; unbind clears every bound field and
 * works once per binding.
 */
package com.renrobex.station.ui.collection.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class CollectionResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CollectionResultActivity target;

  /**
   * These references exist only so unbind can remove click listeners after the activity's own
   * fields have been cleared.
   */
  private View llBackView;
  private View protocolView;
  private View goModifyView;
  private View signTypeView;
  private View closedCollectionView;

  @UiThread
  public CollectionResultActivity_ViewBinding(CollectionResultActivity target) {
    // The decor view is the search root, so the layout must already be set on the window when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionResultActivity_ViewBinding(final CollectionResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, and castView then
    // checks the view's type.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Each debounced listener forwards to the same onViewClicked, which tells the clicks apart by
    // view id.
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
    view = Utils.findRequiredView(source, R.id.rl_sign_type, "field 'rlSignType' and method 'onViewClicked'");
    target.rlSignType = Utils.castView(view, R.id.rl_sign_type, "field 'rlSignType'", RelativeLayout.class);
    signTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSignType = Utils.findRequiredViewAsType(source, R.id.tv_sign_type, "field 'tvSignType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_closed_collection, "field 'tvClosedCollection' and method 'onViewClicked'");
    target.tvClosedCollection = Utils.castView(view, R.id.tv_closed_collection, "field 'tvClosedCollection'", TextView.class);
    closedCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CollectionResultActivity target = this.target;
    // A second call fails with an exception instead of quietly clearing fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the activity even if a later step throws.
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.ivOpenLogo = null;
    target.tvOpenState = null;
    target.tvStageName = null;
    target.tvName = null;
    target.tvTell = null;
    target.tvCityAddress = null;
    target.tvAddress = null;
    target.tvLockProtocol = null;
    target.llReviewSuccess = null;
    target.tvFailReason = null;
    target.tvGoModify = null;
    target.llReviewFail = null;
    target.rlSignType = null;
    target.tvSignType = null;
    target.tvClosedCollection = null;

    // Listeners are detached through the saved references because the matching activity fields
    // were just set to null.
    llBackView.setOnClickListener(null);
    llBackView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    goModifyView.setOnClickListener(null);
    goModifyView = null;
    signTypeView.setOnClickListener(null);
    signTypeView = null;
    closedCollectionView.setOnClickListener(null);
    closedCollectionView = null;
  }
}
