/*
 * Butter Knife binding for SetDelayTimeActivity. It assigns the two text views and sends taps on
 * ll_back and cc to onClick through debounced listeners. Those two views have no fields in the
 * activity, so they are kept here only for unbind, which clears everything and throws if it is
 * called twice.
 */
package com.renrobex.station.ui.collection.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class SetDelayTimeActivity_ViewBinding implements Unbinder {
  private SetDelayTimeActivity target;

  /**
   * These views are held only so that unbind can remove their listeners.
   */
  private View backView;

  private View timeEditView;

  @UiThread
  public SetDelayTimeActivity_ViewBinding(SetDelayTimeActivity target) {
    // The decor view is the lookup root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetDelayTimeActivity_ViewBinding(final SetDelayTimeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cc, "method 'onClick'");
    timeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetDelayTimeActivity target = this.target;
    // A cleared target shows that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvNote = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // into the activity.
    backView.setOnClickListener(null);
    backView = null;
    timeEditView.setOnClickListener(null);
    timeEditView = null;
  }
}
