/*
 * Connects the tariff description screen's views to TariffDescriptionActivity's fields and later
 * disconnects them. The constructor finds each required view by resource id under the source view
 * and stores it on the target. It also sends clicks on the confirm text view to onViewClicked
 * through a debouncing listener. unbind reverses this by nulling every bound field and detaching
 * that listener, so it must run only once.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class TariffDescriptionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private TariffDescriptionActivity target;

  private View tvConfirmView;

  @UiThread
  public TariffDescriptionActivity_ViewBinding(TariffDescriptionActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set; each
    // lookup below throws if its id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TariffDescriptionActivity_ViewBinding(final TariffDescriptionActivity target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.include_header_ll_title, "field 'tvTitle'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the view is found untyped and
    // then cast; the description string names both users in the error thrown for a missing id.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    // Kept here as well as on the activity, so unbind can still reach the view to remove its
    // listener after nulling the activity's fields.
    tvConfirmView = view;
    // The debouncing listener ignores a repeat click that arrives in quick succession, so a double
    // tap on confirm calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tvContent3'", TextView.class);
    target.tvContent4 = Utils.findRequiredViewAsType(source, R.id.tv_content4, "field 'tvContent4'", TextView.class);
    target.tvContent5 = Utils.findRequiredViewAsType(source, R.id.tv_content5, "field 'tvContent5'", TextView.class);
    target.tvContent6 = Utils.findRequiredViewAsType(source, R.id.tv_content6, "field 'tvContent6'", TextView.class);
    target.tvContent7 = Utils.findRequiredViewAsType(source, R.id.tv_content7, "field 'tvContent7'", TextView.class);
    target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    target.llWxFirst = Utils.findRequiredViewAsType(source, R.id.ll_wx_first, "field 'llWxFirst'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TariffDescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above
    // instead of nulling twice.
    this.target = null;

    target.tvTitle = null;
    target.tvConfirm = null;
    target.tvContent = null;
    target.tvContent2 = null;
    target.tvContent3 = null;
    target.tvContent4 = null;
    target.tvContent5 = null;
    target.tvContent6 = null;
    target.tvContent7 = null;
    target.llThird = null;
    target.llWxFirst = null;

    // Removing the listener drops the anonymous class, which captured the activity as the final
    // target.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
