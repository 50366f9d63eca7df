/*
 * Wires LoginActivity's view fields and click handler by hand. The constructor looks up each
 * widget in the source view, assigns it to the activity's public field and, for clickable widgets,
 * installs a debouncing listener that calls onViewClicked. Every clickable view is also kept in a
 * private field so unbind can detach its listener. unbind clears the activity's fields and
 * listeners, and a second call throws.
 */
package com.renrobex.station.ui.login.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to tell whether the binding is still live.
   */
  private LoginActivity target;

  /**
   * The private view references exist only so unbind can remove listeners; the privacy-link view
   * has no field on the activity at all.
   */
  private View viewTvLookProtocol;

  private View viewTvChangeLogin;

  private View viewTvCode;

  private View viewTvForget;

  private View viewTvShareLogin;

  private View viewLlRemember;

  private View viewTvLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, with the quoted field named in the message, when the id is missing
    // or the view has another type, so layout and fields must change together.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etMobile1 = Utils.findRequiredViewAsType(source, R.id.et_mobile1, "field 'etMobile1'", EditText.class);
    target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.et_password1, "field 'etPassword1'", EditText.class);
    // Clickable views are found first as plain View and then cast for the field, and that same
    // instance gets both the listener and the private reference.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has handled
    // the first, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    viewTvCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
    target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
    viewTvForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_login, "field 'tvShareLogin' and method 'onViewClicked'");
    target.tvShareLogin = Utils.castView(view, R.id.tv_share_login, "field 'tvShareLogin'", TextView.class);
    viewTvShareLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remember, "field 'llRemember' and method 'onViewClicked'");
    target.llRemember = Utils.castView(view, R.id.ll_remember, "field 'llRemember'", LinearLayout.class);
    viewLlRemember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbPassword = Utils.findRequiredViewAsType(source, R.id.cb_password, "field 'cbPassword'", CheckBox.class);
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", CheckBox.class);
    target.llSmsCodeLogin = Utils.findRequiredViewAsType(source, R.id.ll_sms_code_login, "field 'llSmsCodeLogin'", LinearLayout.class);
    target.llPhoneLogin = Utils.findRequiredViewAsType(source, R.id.ll_phone_login, "field 'llPhoneLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_login, "field 'tvChangeLogin' and method 'onViewClicked'");
    target.tvChangeLogin = Utils.castView(view, R.id.tv_change_login, "field 'tvChangeLogin'", TextView.class);
    viewTvChangeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound for its click only; the description names just the method because no field receives
    // this view.
    view = Utils.findRequiredView(source, R.id.tv_look_protocol, "method 'onViewClicked'");
    viewTvLookProtocol = view;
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
    LoginActivity target = this.target;
    // A second call fails fast here instead of dereferencing listener fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked unbound before the cleanup below runs.
    this.target = null;

    target.etMobile = null;
    target.etPassword = null;
    target.etMobile1 = null;
    target.etPassword1 = null;
    target.tvLogin = null;
    target.tvCode = null;
    target.tvForget = null;
    target.tvShareLogin = null;
    target.llRemember = null;
    target.cbPassword = null;
    target.cbProtocol = null;
    target.llSmsCodeLogin = null;
    target.llPhoneLogin = null;
    target.tvChangeLogin = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the activity.
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewTvForget.setOnClickListener(null);
    viewTvForget = null;
    viewTvShareLogin.setOnClickListener(null);
    viewTvShareLogin = null;
    viewLlRemember.setOnClickListener(null);
    viewLlRemember = null;
    viewTvChangeLogin.setOnClickListener(null);
    viewTvChangeLogin = null;
    viewTvLookProtocol.setOnClickListener(null);
    viewTvLookProtocol = null;
  }
}
