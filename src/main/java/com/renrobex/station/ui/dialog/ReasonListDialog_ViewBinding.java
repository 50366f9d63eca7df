/*
 * Binds a ReasonListDialog's RecyclerView field from the dialog window and clears it again on
 * unbind; there are no click handlers to attach.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ReasonListDialog_ViewBinding implements Unbinder {
  private ReasonListDialog target;

  @UiThread
  public ReasonListDialog_ViewBinding(ReasonListDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    ReasonListDialog target = this.target;
    // unbind may run once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDataList = null;
  }

  @UiThread
  public ReasonListDialog_ViewBinding(ReasonListDialog target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout lacks rl_data_list or the view there is not a
    // RecyclerView.
    target.rlDataList = Utils.findRequiredViewAsType(source, R.id.rl_data_list, "field 'rlDataList'", RecyclerView.class);
  }
}
