/*
 * Binds ModifyClaimInfoActivity's views from a root view and routes clicks on the back row, the
 * confirm button and the express-name row to the activity's onViewClicked. The one-argument
 * constructor uses the window's decor view as that root. Each lookup goes through
 * Utils.findRequiredView or findRequiredViewAsType, so a missing id or a wrong view type fails
 * during construction rather than later. unbind undoes the binding once: it nulls every bound
 * field on the activity and detaches the three listeners it kept, and a second call throws
 * IllegalStateException.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ModifyClaimInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the bindings as already released.
   */
  private ModifyClaimInfoActivity target;

  /**
   * The three views given click listeners, kept only so unbind can detach them; the express-name
   * row has no field on the activity, so this is its only reference.
   */
  private View backClickView;
  private View confirmClickView;
  private View expressNameClickView;

  @UiThread
  public ModifyClaimInfoActivity_ViewBinding(ModifyClaimInfoActivity target) {
    // The decor view holds the whole window content, so every id looked up below can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyClaimInfoActivity_ViewBinding(final ModifyClaimInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the id is absent or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    backClickView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been let
    // through on the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'", TextView.class);
    target.etExpressName = Utils.findRequiredViewAsType(source, R.id.et_express_name, "field 'etExpressName'", TextView.class);
    target.ivChoiceRight = Utils.findRequiredViewAsType(source, R.id.iv_choice_right, "field 'ivChoiceRight'", ImageView.class);
    target.tvTicketNo = Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvTicketNo'", TextView.class);
    target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticket_no, "field 'etTicketNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etStorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'etStorageNo'", EditText.class);
    target.etSendNo = Utils.findRequiredViewAsType(source, R.id.et_send_no, "field 'etSendNo'", EditText.class);
    target.tvStageMode = Utils.findRequiredViewAsType(source, R.id.tv_stageMode, "field 'tvStageMode'", TextView.class);
    // This row is bound only for its click, with no field on the activity, so onViewClicked must
    // tell it apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_express_name, "method 'onViewClicked'");
    expressNameClickView = view;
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
    ModifyClaimInfoActivity target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvMobile = null;
    target.etMobile = null;
    target.tvExpressName = null;
    target.etExpressName = null;
    target.ivChoiceRight = null;
    target.tvTicketNo = null;
    target.etTicketNo = null;
    target.tvConfirm = null;
    target.etStorageNo = null;
    target.etSendNo = null;
    target.tvStageMode = null;

    // Each anonymous listener holds the activity, so the listeners are removed here as well as the
    // fields, and the views no longer reach the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    expressNameClickView.setOnClickListener(null);
    expressNameClickView = null;
  }
}
