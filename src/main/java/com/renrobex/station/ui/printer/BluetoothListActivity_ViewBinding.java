/*
 * Looks up the views of a BluetoothListActivity layout, stores them in the activity's fields and
 * sends clicks on the back row and the confirm text to its onViewClicked, and unbind later undoes
 * all of it. Every lookup is required, so the constructor must run after the activity's content
 * view is set. The instance keeps the two clickable views so that unbind can detach their
 * listeners after it has cleared the activity's fields.
 */
package com.renrobex.station.ui.printer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class BluetoothListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private BluetoothListActivity target;

  private View llBackView;

  private View tvConfirmView;

  @UiThread
  public BluetoothListActivity_ViewBinding(BluetoothListActivity target) {
    // With no explicit root, the search covers the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothListActivity_ViewBinding(final BluetoothListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Both listeners pass the clicked view, so onViewClicked must tell the back row and the
    // confirm text apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNoPrintingEquipment = Utils.findRequiredViewAsType(source, R.id.tv_No_printing_equipment, "field 'tvNoPrintingEquipment'", TextView.class);
    target.rvDataPrintingEquipment = Utils.findRequiredViewAsType(source, R.id.rv_data_printing_equipment, "field 'rvDataPrintingEquipment'", RecyclerView.class);
    target.rvDataAvailableEquipment = Utils.findRequiredViewAsType(source, R.id.rv_data_Available_equipment, "field 'rvDataAvailableEquipment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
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
    BluetoothListActivity target = this.target;
    // A second call to unbind throws here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvNoPrintingEquipment = null;
    target.rvDataPrintingEquipment = null;
    target.rvDataAvailableEquipment = null;
    target.tvConfirm = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
