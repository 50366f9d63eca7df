/*
 * Binds the dialog's header, content, list and button views from its window by id, and routes
 * clicks on the confirm, manual and privacy-submit views to onViewClicked. The one-argument
 * constructor uses the window's decor view, so it must run after setContentView has inflated the
 * layout. Clicks pass through DebouncingOnClickListener, which ignores rapid repeated taps. unbind
 * releases the fields and detaches the listeners, and a second call throws.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class PrivacyMatchingDialog_ViewBinding implements Unbinder {
  private PrivacyMatchingDialog target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the target
   * fields are nulled.
   */
  private View viewConfirm;

  private View viewManual;

  private View viewPrivacySubmit;

  @UiThread
  public PrivacyMatchingDialog_ViewBinding(PrivacyMatchingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyMatchingDialog_ViewBinding(final PrivacyMatchingDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manual, "field 'tvManual' and method 'onViewClicked'");
    target.tvManual = Utils.castView(view, R.id.tv_manual, "field 'tvManual'", TextView.class);
    viewManual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_phones, "field 'listView'", ListView.class);
    // tv_privacy_submit has no field in the dialog, only a click route, so it is looked up without
    // a cast.
    view = Utils.findRequiredView(source, R.id.tv_privacy_submit, "method 'onViewClicked'");
    viewPrivacySubmit = view;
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
    PrivacyMatchingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.llContent = null;
    target.tvConfirm = null;
    target.tvManual = null;
    target.listView = null;

    // Listeners are removed so the views no longer hold a reference to the dialog through the
    // handler.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewManual.setOnClickListener(null);
    viewManual = null;
    viewPrivacySubmit.setOnClickListener(null);
    viewPrivacySubmit = null;
  }
}
