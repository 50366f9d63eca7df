/*
 * Connects the activity's layout to its view fields and its click handler. The constructor looks
 * up each required view, casts it into the matching public field, and routes its clicks through a
 * debouncing listener to the single onClick. unbind reverses this by nulling the fields and
 * removing the listeners. It works only once, because a second call finds target null and throws.
 */
package com.renrobex.station.ui.verify.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class VerifyIdentityActivity_ViewBinding implements Unbinder {
  private VerifyIdentityActivity target;

  /**
   * These views are kept only so that unbind can remove their listeners.
   */
  private View idBackView;

  private View idFrontView;

  private View idHoldingView;

  private View backView;

  private View submitView;

  @UiThread
  public VerifyIdentityActivity_ViewBinding(VerifyIdentityActivity target) {
    // The window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyIdentityActivity_ViewBinding(final VerifyIdentityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the text names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.iv_id_back, "field 'ivIdBack' and method 'onClick'");
    target.ivIdBack = Utils.castView(view, R.id.iv_id_back, "field 'ivIdBack'", ImageView.class);
    idBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_front, "field 'ivIdFront' and method 'onClick'");
    target.ivIdFront = Utils.castView(view, R.id.iv_id_front, "field 'ivIdFront'", ImageView.class);
    idFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_holding, "field 'ivIdHolding' and method 'onClick'");
    target.ivIdHolding = Utils.castView(view, R.id.iv_id_holding, "field 'ivIdHolding'", ImageView.class);
    idHoldingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvReason gets no click listener, so unbind has no listener of its own to clear for it.
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_back gets only a listener; no target field receives it, and backView is the only
    // reference kept.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyIdentityActivity target = this.target;
    // Nulling target before clearing anything makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIdBack = null;
    target.ivIdFront = null;
    target.ivIdHolding = null;
    target.tvReason = null;
    target.tvSubmit = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners.
    idBackView.setOnClickListener(null);
    idBackView = null;
    idFrontView.setOnClickListener(null);
    idFrontView = null;
    idHoldingView.setOnClickListener(null);
    idHoldingView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
