/*
 * Wires CustomExpressNumInterceptActivity to its layout. The ticket number field, the note field
 * and tvZs are stored into the activity, and the add-interception and back views send their clicks
 * to the activity's onClick. unbind nulls those fields and detaches both listeners, and it throws
 * if run twice.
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

public class CustomExpressNumInterceptActivity_ViewBinding implements Unbinder {
  private CustomExpressNumInterceptActivity target;

  private View addInterceptionView;

  private View llBackView;

  @UiThread
  public CustomExpressNumInterceptActivity_ViewBinding(CustomExpressNumInterceptActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomExpressNumInterceptActivity_ViewBinding(final CustomExpressNumInterceptActivity target,
      View source) {
    this.target = target;

    View view;
    target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticket_no, "field 'etTicketNo'", EditText.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    target.tvZs = Utils.findRequiredViewAsType(source, R.id.tv_zs, "field 'tvZs'", TextView.class);
    // Only a click handler is bound for this view, and no activity field receives it, so it is
    // kept here solely for unbind.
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
    CustomExpressNumInterceptActivity target = this.target;
    // Nulling target right after this check is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTicketNo = null;
    target.etNote = null;
    target.tvZs = null;

    addInterceptionView.setOnClickListener(null);
    addInterceptionView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
