/*
 * Sets ShareLoginActivity's view fields from the layout and attaches click listeners, then undoes
 * both in unbind. Constructing the object performs the binding. unbind nulls every field the
 * constructor set, detaches the three listeners and may run only once. The three clickable views
 * are kept in fields of their own so unbind can still reach them after the target's fields are
 * cleared.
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

/**
 * Binds ShareLoginActivity's fields. ll_back, ll_remember and tv_login go to onViewClicked(View).
 */
public class ShareLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  private ShareLoginActivity target;

  /**
   * Kept so unbind can detach the listener after target.llBack has been nulled.
   */
  private View llBackView;

  private View llRememberView;

  private View tvLoginView;

  @UiThread
  public ShareLoginActivity_ViewBinding(ShareLoginActivity target) {
    // The one-argument form binds against the activity's decor view, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareLoginActivity_ViewBinding(final ShareLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are looked up and cast in one step; a view of the wrong type
    // fails with an error naming the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_remember, "field 'llRemember' and method 'onViewClicked'");
    target.llRemember = Utils.castView(view, R.id.ll_remember, "field 'llRemember'", LinearLayout.class);
    llRememberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbPassword = Utils.findRequiredViewAsType(source, R.id.cb_password, "field 'cbPassword'", CheckBox.class);
    // Login is bound like back and remember: look up, cast, remember for unbind, then forward
    // clicks to the same onViewClicked, which tells the views apart by id.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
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
    ShareLoginActivity target = this.target;
    // The target field doubles as the bound flag: a second unbind finds it null and throws instead
    // of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.etNumber = null;
    target.etMobile = null;
    target.etPassword = null;
    target.llRemember = null;
    target.cbPassword = null;
    target.tvLogin = null;

    // Listeners are removed after the target's fields are nulled; the saved view references are
    // what make that still possible.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llRememberView.setOnClickListener(null);
    llRememberView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
