/*
 * Fills the cancel, title, confirm and wheel fields of a TimeOutSelectDialog from its window's
 * views, and sends cancel and confirm taps to onViewClicked through debouncing listeners. unbind
 * nulls the four fields and detaches both listeners, so the dialog's fields are null once it has
 * run.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.widget.DateView;

public class TimeOutSelectDialog_ViewBinding implements Unbinder {
  private TimeOutSelectDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public TimeOutSelectDialog_ViewBinding(TimeOutSelectDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeOutSelectDialog_ViewBinding(final TimeOutSelectDialog target, View source) {
    this.target = target;

    View view;
    // The cancel and confirm views are both a typed field and a click source, so each is found
    // once, cast for the field, and kept as a plain View so its listener can be detached.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.wvTime = Utils.findRequiredViewAsType(source, R.id.wv_time, "field 'wvTime'", DateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept locally because this.target is cleared before the fields are nulled through it, which
    // also makes a repeat call throw.
    TimeOutSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvTitle = null;
    target.tvConfirm = null;
    target.wvTime = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
