/*
 * Binds a PullStatusDialog to its four option views. The constructor looks each one up, attaches a
 * debounced click handler that forwards to PullStatusDialog.onClick, and fills the dialog's
 * textViews list in wait, take, exit, question order. unbind clears that list and the listeners
 * and may run only once, which is why PullStatusDialog.onStop nulls its unbinder after calling it.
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

public class PullStatusDialog_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private PullStatusDialog target;

  /**
   * Stored only so unbind can remove the click listener from each bound view.
   */
  private View waitPullView;

  private View takePullView;

  private View exitPullView;

  private View questionPullView;

  @UiThread
  public PullStatusDialog_ViewBinding(PullStatusDialog target) {
    // Looks views up under the dialog window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    PullStatusDialog target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's textViews list is null until views are bound again.
    target.textViews = null;

    waitPullView.setOnClickListener(null);
    waitPullView = null;
    takePullView.setOnClickListener(null);
    takePullView = null;
    exitPullView.setOnClickListener(null);
    exitPullView = null;
    questionPullView.setOnClickListener(null);
    questionPullView = null;
  }

  @UiThread
  public PullStatusDialog_ViewBinding(final PullStatusDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.tv_waitPull, "method 'onClick'");
    waitPullView = view;
    // Debounced so a fast second tap is dropped and onClick, which cancels the dialog, runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_takePull, "method 'onClick'");
    takePullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exitPull, "method 'onClick'");
    exitPullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_questionPull, "method 'onClick'");
    questionPullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // listFilteringNull skips nulls, though each lookup here is required and throws rather than
    // returning null; index order equals showStatus's 1-based hideStatus minus one.
    target.textViews = Utils.listFilteringNull(
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_waitPull, "field 'textViews'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_takePull, "field 'textViews'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_exitPull, "field 'textViews'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_questionPull, "field 'textViews'", TextView.class));
  }
}
