/*
 * Binds InviteCodeBindActivity's views. It finds each required view under the given root, stores
 * the back row and five other views in the activity's fields, and attaches debouncing listeners
 * that send clicks on the back row, the submit text and the help row to onViewClicked. The help
 * row gets a listener but no field. unbind nulls the six fields, then detaches the three listeners
 * through the views it kept.
 */
package com.renrobex.station.ui.printer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class InviteCodeBindActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second call to unbind throws.
   */
  private InviteCodeBindActivity target;

  private View llBackView;

  private View helpView;

  private View tvSubmitView;

  @UiThread
  public InviteCodeBindActivity_ViewBinding(InviteCodeBindActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeBindActivity_ViewBinding(final InviteCodeBindActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, findRequiredView throws with a message that names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ll_old_invite_code = Utils.findRequiredViewAsType(source, R.id.ll_old_invite_code, "field 'll_old_invite_code'", LinearLayout.class);
    target.tv_old_invite_code = Utils.findRequiredViewAsType(source, R.id.tv_old_invite_code, "field 'tv_old_invite_code'", TextView.class);
    target.tv_invite_title = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'tv_invite_title'", TextView.class);
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onViewClicked'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // rl_help is bound only for clicks; helpView is the only reference used later to remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.ll_old_invite_code = null;
    target.tv_old_invite_code = null;
    target.tv_invite_title = null;
    target.et_invite_code = null;
    target.tv_submit = null;

    // Listeners are removed through the saved views, because the activity's fields were already
    // nulled above and helpView has no field there.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
