/*
 * Connects ExpressCompanyInterceptActivity to its layout. The company label, note field and tvZs
 * counter are stored into the activity. The choose-company, add-interception and back views all
 * send their clicks to the activity's onClick, which switches on view id. unbind nulls the three
 * fields, detaches the three listeners and can run only once.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ExpressCompanyInterceptActivity_ViewBinding implements Unbinder {
  private ExpressCompanyInterceptActivity target;

  private View chooseCompanyView;

  private View addInterceptionView;

  private View llBackView;

  @UiThread
  public ExpressCompanyInterceptActivity_ViewBinding(ExpressCompanyInterceptActivity target) {
    // The decor view is the lookup root, so binding must follow setting the content view, or a
    // required id will be missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressCompanyInterceptActivity_ViewBinding(final ExpressCompanyInterceptActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvChooseExpressCompany = Utils.findRequiredViewAsType(source, R.id.tv_choose_express_company, "field 'tvChooseExpressCompany'", TextView.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    target.tvZs = Utils.findRequiredViewAsType(source, R.id.tv_zs, "field 'tvZs'", TextView.class);
    // The three clickable views receive no activity field; they are kept here only so unbind can
    // detach their listeners.
    view = Utils.findRequiredView(source, R.id.rl_choose_express_company, "method 'onClick'");
    chooseCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_interception, "method 'onClick'");
    addInterceptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ExpressCompanyInterceptActivity target = this.target;
    // A repeated call throws, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChooseExpressCompany = null;
    target.etNote = null;
    target.tvZs = null;

    // Detaching the listeners drops the references they hold to the activity.
    chooseCompanyView.setOnClickListener(null);
    chooseCompanyView = null;
    addInterceptionView.setOnClickListener(null);
    addInterceptionView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
