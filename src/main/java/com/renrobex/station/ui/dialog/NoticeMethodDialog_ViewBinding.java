/*
 * Binds the notice-method dialog's views to its fields and routes their events back to it. The
 * constructor finds each view under the source root and stores it on the dialog. It forwards check
 * changes on five radio buttons to onRadioChanged, and clicks on the send-confirm text to
 * onViewClicked. It keeps its own reference to each view that has a listener, so unbind can detach
 * those listeners after clearing the dialog's fields. unbind may run only once per binding.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class NoticeMethodDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private NoticeMethodDialog target;

  /**
   * These six private copies exist only so unbind can remove listeners after the dialog's fields
   * are nulled; the tips text and the radio group get no listener and so have no copy.
   */
  private View rbPriorityWechatView;

  private View rbSmsWechatView;

  private View rbSmsCallWechatView;

  private View rbCallWechatView;

  private View rbCallFailView;

  private View tvSendConfirmView;

  @UiThread
  public NoticeMethodDialog_ViewBinding(NoticeMethodDialog target) {
    // Looks views up under the window's decor view, so the dialog's layout must already be set or
    // the required ids will not be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeMethodDialog_ViewBinding(final NoticeMethodDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the field and handler
    // in that failure; castView fails the same way if the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.rb_priority_wechat, "field 'rbPriorityWechat' and method 'onRadioChanged'");
    target.rbPriorityWechat = Utils.castView(view, R.id.rb_priority_wechat, "field 'rbPriorityWechat'", RadioButton.class);
    rbPriorityWechatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sms_wechat, "field 'rbSmsWechat' and method 'onRadioChanged'");
    target.rbSmsWechat = Utils.castView(view, R.id.rb_sms_wechat, "field 'rbSmsWechat'", RadioButton.class);
    rbSmsWechatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sms_call_wechat, "field 'rbSmsCallWechat' and method 'onRadioChanged'");
    target.rbSmsCallWechat = Utils.castView(view, R.id.rb_sms_call_wechat, "field 'rbSmsCallWechat'", RadioButton.class);
    rbSmsCallWechatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_call_wechat, "field 'rbCallWechat' and method 'onRadioChanged'");
    target.rbCallWechat = Utils.castView(view, R.id.rb_call_wechat, "field 'rbCallWechat'", RadioButton.class);
    rbCallWechatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_call_fail, "field 'rbCallFail' and method 'onRadioChanged'");
    target.rbCallFail = Utils.castView(view, R.id.rb_call_fail, "field 'rbCallFail'", RadioButton.class);
    rbCallFailView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioChanged(button, checked);
      }
    });
    // Bound for field access only; no listener is attached, so unbind just nulls the field.
    target.tvDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tips, "field 'tvDialogTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_confirm, "field 'tvSendConfirm' and method 'onViewClicked'");
    target.tvSendConfirm = Utils.castView(view, R.id.tv_send_confirm, "field 'tvSendConfirm'", TextView.class);
    tvSendConfirmView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on confirm calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.rgSendMode = Utils.findRequiredViewAsType(source, R.id.rg_send_mode, "field 'rgSendMode'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeMethodDialog target = this.target;
    // Guards against a second unbind; a repeated call throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the binding is marked released even if a later step
    // throws.
    this.target = null;

    target.rbPriorityWechat = null;
    target.rbSmsWechat = null;
    target.rbSmsCallWechat = null;
    target.rbCallWechat = null;
    target.rbCallFail = null;
    target.tvDialogTips = null;
    target.tvSendConfirm = null;
    target.rgSendMode = null;

    ((CompoundButton) rbPriorityWechatView).setOnCheckedChangeListener(null);
    rbPriorityWechatView = null;
    ((CompoundButton) rbSmsWechatView).setOnCheckedChangeListener(null);
    rbSmsWechatView = null;
    ((CompoundButton) rbSmsCallWechatView).setOnCheckedChangeListener(null);
    rbSmsCallWechatView = null;
    ((CompoundButton) rbCallWechatView).setOnCheckedChangeListener(null);
    rbCallWechatView = null;
    ((CompoundButton) rbCallFailView).setOnCheckedChangeListener(null);
    rbCallFailView = null;
    tvSendConfirmView.setOnClickListener(null);
    tvSendConfirmView = null;
  }
}
