/*
 * Binds a RemindTimeDialog: the constructor finds its list and title views in the dialog window
 * and connects the cancel and confirm views to the dialog's onClick through debounced listeners.
 * unbind clears those fields and listeners, and may run only once.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class RemindTimeDialog_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as already cleared.
   */
  private RemindTimeDialog target;

  private View cancelButton;

  private View confirmButton;

  @UiThread
  public RemindTimeDialog_ViewBinding(RemindTimeDialog target) {
    // Looks up views under the window's decor view, which holds the content set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindTimeDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDataList = null;
    target.tvTitle = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }

  @UiThread
  public RemindTimeDialog_ViewBinding(final RemindTimeDialog target, View source) {
    this.target = target;

    View view;
    // Both fields are required; a missing id or a wrong view type throws IllegalStateException
    // here.
    target.rlDataList = Utils.findRequiredViewAsType(source, R.id.rl_data_list, "field 'rlDataList'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelButton = view;
    // Debounced so a quick double tap reports and dismisses once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }
}
