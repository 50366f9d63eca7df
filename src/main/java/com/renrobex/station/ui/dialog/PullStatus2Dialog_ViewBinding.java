/*
 * Connects a PullStatus2Dialog to its five status views. Each view is looked up in the dialog's
 * view tree and given a click handler that forwards to the dialog's onClick. The same views are
 * also collected into the dialog's textViews list. The constructor does all lookups at once and
 * unbind reverses them, so the two must run in that order and unbind only once.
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

public class PullStatus2Dialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; the null left afterwards is how a second unbind is detected.
   */
  private PullStatus2Dialog target;

  /**
   * Kept only so unbind can detach the listener set on this view; the four fields below serve the
   * same purpose.
   */
  private View waitPullView;

  private View takePullView;

  private View exitPullView;

  private View questionPullView;

  private View scanPullView;

  @UiThread
  public PullStatus2Dialog_ViewBinding(PullStatus2Dialog target) {
    // Uses the dialog window's decor view as the root, so the dialog's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    PullStatus2Dialog target = this.target;
    // unbind is one-shot: a second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViews = null;

    // Detaching the listeners drops their reference to the target dialog, so a view that outlives
    // the dialog no longer calls its onClick.
    waitPullView.setOnClickListener(null);
    waitPullView = null;
    takePullView.setOnClickListener(null);
    takePullView = null;
    exitPullView.setOnClickListener(null);
    exitPullView = null;
    questionPullView.setOnClickListener(null);
    questionPullView = null;
    scanPullView.setOnClickListener(null);
    scanPullView = null;
  }

  @UiThread
  public PullStatus2Dialog_ViewBinding(final PullStatus2Dialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the id and this description if the view
    // is absent from the source tree.
    view = Utils.findRequiredView(source, R.id.tv_waitPull, "method 'onClick'");
    waitPullView = view;
    // Debounced: a repeat click arriving before the previous click's re-enable runs is ignored, so
    // a double tap reaches onClick once.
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
    view = Utils.findRequiredView(source, R.id.tv_scan_pull, "method 'onClick'");
    scanPullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // List order follows the ids as listed, so index 0 is the wait view and index 4 the scan view;
    // these are the same five views that got click handlers above.
    target.textViews = Utils.listFilteringNull(
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_waitPull, "field 'textViews'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_takePull, "field 'textViews'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_exitPull, "field 'textViews'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_questionPull, "field 'textViews'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_scan_pull, "field 'textViews'", TextView.class));
  }
}
