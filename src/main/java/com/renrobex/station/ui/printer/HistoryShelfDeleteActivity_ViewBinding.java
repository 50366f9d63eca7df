/*
 * Binds the delete-history-shelf screen: it finds the required RecyclerView for
 * mRvDeleteHistoryShelf and sends clicks on the back row to onClick. unbind clears both, so the
 * activity keeps no view references.
 */
package com.renrobex.station.ui.printer;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class HistoryShelfDeleteActivity_ViewBinding implements Unbinder {
  private HistoryShelfDeleteActivity target;

  private View llBackView;

  @UiThread
  public HistoryShelfDeleteActivity_ViewBinding(HistoryShelfDeleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryShelfDeleteActivity_ViewBinding(final HistoryShelfDeleteActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRvDeleteHistoryShelf = Utils.findRequiredViewAsType(source, R.id.rv_delete_history_shelf, "field 'mRvDeleteHistoryShelf'", RecyclerView.class);
    // The back row is looked up only for its click listener and is not stored in a field of the
    // activity; llBackView keeps it so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryShelfDeleteActivity target = this.target;
    // Bindings can be cleared only once; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDeleteHistoryShelf = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
