/*
 * Binds the views of a SendBottomDialog layout onto the dialog's fields and routes clicks on ten
 * of them to the dialog's onViewClicked. The two-argument constructor does all the binding. Each
 * lookup through Utils throws if its id is missing or the view has the wrong type, and the
 * exception names the field, so a layout change shows up as soon as binding runs. Clickable views
 * are also kept in private fields here because unbind needs them to detach listeners after the
 * dialog's own references are nulled. unbind may run once per binding; a second call throws.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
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

public class SendBottomDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled. It is set in the constructor and nulled first in unbind,
   * which is how a repeated unbind is detected.
   */
  private SendBottomDialog target;

  /**
   * Each of the ten View fields from here down holds a view that received a click listener, so
   * unbind can clear that listener. They stay non-null from construction until unbind.
   */
  private View smsAndWxView;

  private View priorityWxView;

  private View tariffDescriptionView;

  private View sendExpandView;

  private View operationGuideView;

  private View sendCollapseView;

  private View sendCancelView;

  private View sendConfirmView;

  private View thirdSettingsView;

  private View sendRechargeView;

  @UiThread
  public SendBottomDialog_ViewBinding(SendBottomDialog target) {
    // Ids are searched under the window's decor view, so the dialog's content view must already be
    // set, or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    SendBottomDialog target = this.target;
    // Fails loudly on a second unbind instead of silently nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's view fields lets the view tree be released even if the dialog object
    // lives on. Any later use of these fields in the dialog sees null.
    target.tvRemainingPieces = null;
    target.tvNoteContent = null;
    target.ivSmsWx = null;
    target.tvSendMode = null;
    target.rlSmsAndWx = null;
    target.ivPriorityWx = null;
    target.tvPriorityWx = null;
    target.tvWxTariff = null;
    target.tvSendRecommend = null;
    target.rlPriorityWx = null;
    target.tvTariffDescription = null;
    target.llSendExpandView = null;
    target.flPriorityWx = null;
    target.dialogMessageTvContent = null;
    target.tvOperationGuide = null;
    target.llSendCollapse = null;
    target.llCollapse = null;
    target.tvPiecesNumber = null;
    target.tvRemainingWallet = null;
    target.tvSendCancel = null;
    target.tvSendConfirm = null;
    target.tvThirdSettings = null;

    // Each anonymous listener captures target. Detaching the listeners keeps the view tree from
    // holding the dialog after unbind.
    smsAndWxView.setOnClickListener(null);
    smsAndWxView = null;
    priorityWxView.setOnClickListener(null);
    priorityWxView = null;
    tariffDescriptionView.setOnClickListener(null);
    tariffDescriptionView = null;
    sendExpandView.setOnClickListener(null);
    sendExpandView = null;
    operationGuideView.setOnClickListener(null);
    operationGuideView = null;
    sendCollapseView.setOnClickListener(null);
    sendCollapseView = null;
    sendCancelView.setOnClickListener(null);
    sendCancelView = null;
    sendConfirmView.setOnClickListener(null);
    sendConfirmView = null;
    thirdSettingsView.setOnClickListener(null);
    thirdSettingsView = null;
    sendRechargeView.setOnClickListener(null);
    sendRechargeView = null;
  }

  @UiThread
  public SendBottomDialog_ViewBinding(final SendBottomDialog target, View source) {
    this.target = target;

    // Plain required lookups. The description string is used only in the exception message when
    // the id is absent or the view is not of the requested class.
    target.tvRemainingPieces = Utils.findRequiredViewAsType(source, R.id.tv_remaining_pieces, "field 'tvRemainingPieces'", TextView.class);
    target.tvNoteContent = Utils.findRequiredViewAsType(source, R.id.tv_note_content, "field 'tvNoteContent'", TextView.class);
    target.ivSmsWx = Utils.findRequiredViewAsType(source, R.id.iv_sms_wx, "field 'ivSmsWx'", ImageView.class);
    target.tvSendMode = Utils.findRequiredViewAsType(source, R.id.tv_send_mode, "field 'tvSendMode'", TextView.class);
    // Reused for every view that needs both a field and a click listener. The view is first found
    // untyped, then cast for the field, then stored for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_sms_and_wx, "field 'rlSmsAndWx' and method 'onViewClicked'");
    target.rlSmsAndWx = Utils.castView(view, R.id.rl_sms_and_wx, "field 'rlSmsAndWx'", RelativeLayout.class);
    smsAndWxView = view;
    // DebouncingOnClickListener ignores further debounced clicks until a re-enable it posts to the
    // view has run, so a rapid double tap reaches onViewClicked once. Every listener here forwards
    // the clicked view, so the dialog can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPriorityWx = Utils.findRequiredViewAsType(source, R.id.iv_priority_wx, "field 'ivPriorityWx'", ImageView.class);
    target.tvPriorityWx = Utils.findRequiredViewAsType(source, R.id.tv_priority_wx, "field 'tvPriorityWx'", TextView.class);
    target.tvWxTariff = Utils.findRequiredViewAsType(source, R.id.tv_wx_tariff, "field 'tvWxTariff'", TextView.class);
    target.tvSendRecommend = Utils.findRequiredViewAsType(source, R.id.tv_send_recommend, "field 'tvSendRecommend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_priority_wx, "field 'rlPriorityWx' and method 'onViewClicked'");
    target.rlPriorityWx = Utils.castView(view, R.id.rl_priority_wx, "field 'rlPriorityWx'", RelativeLayout.class);
    priorityWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tariff_description, "field 'tvTariffDescription' and method 'onViewClicked'");
    target.tvTariffDescription = Utils.castView(view, R.id.tv_tariff_description, "field 'tvTariffDescription'", TextView.class);
    tariffDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_expand_view, "field 'llSendExpandView' and method 'onViewClicked'");
    target.llSendExpandView = Utils.castView(view, R.id.ll_send_expand_view, "field 'llSendExpandView'", LinearLayout.class);
    sendExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Non-clickable views between the clickable ones are bound with the same single-step typed
    // lookup.
    target.flPriorityWx = Utils.findRequiredViewAsType(source, R.id.fl_priority_wx, "field 'flPriorityWx'", FrameLayout.class);
    target.dialogMessageTvContent = Utils.findRequiredViewAsType(source, R.id.dialog_message_tv_content, "field 'dialogMessageTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_operation_guide, "field 'tvOperationGuide' and method 'onViewClicked'");
    target.tvOperationGuide = Utils.castView(view, R.id.tv_operation_guide, "field 'tvOperationGuide'", TextView.class);
    operationGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_collapse, "field 'llSendCollapse' and method 'onViewClicked'");
    target.llSendCollapse = Utils.castView(view, R.id.ll_send_collapse, "field 'llSendCollapse'", LinearLayout.class);
    sendCollapseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCollapse = Utils.findRequiredViewAsType(source, R.id.ll_collapse, "field 'llCollapse'", LinearLayout.class);
    target.tvPiecesNumber = Utils.findRequiredViewAsType(source, R.id.tv_pieces_number, "field 'tvPiecesNumber'", TextView.class);
    target.tvRemainingWallet = Utils.findRequiredViewAsType(source, R.id.tv_remaining_wallet, "field 'tvRemainingWallet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_cancel, "field 'tvSendCancel' and method 'onViewClicked'");
    target.tvSendCancel = Utils.castView(view, R.id.tv_send_cancel, "field 'tvSendCancel'", TextView.class);
    sendCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_confirm, "field 'tvSendConfirm' and method 'onViewClicked'");
    target.tvSendConfirm = Utils.castView(view, R.id.tv_send_confirm, "field 'tvSendConfirm'", TextView.class);
    sendConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_third_settings, "field 'tvThirdSettings' and method 'onViewClicked'");
    target.tvThirdSettings = Utils.castView(view, R.id.tv_third_settings, "field 'tvThirdSettings'", TextView.class);
    thirdSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The recharge view is bound only for clicks. The dialog has no field for it, so its
    // description names just the method and no cast is made.
    view = Utils.findRequiredView(source, R.id.tv_send_recharge, "method 'onViewClicked'");
    sendRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
