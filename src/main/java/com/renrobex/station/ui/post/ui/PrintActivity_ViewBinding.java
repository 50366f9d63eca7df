/*
 * Connects PrintActivity's two menu rows to its onClick method through debounced listeners, and
 * keeps each row so unbind can detach it. No views are stored on the activity.
 */
package com.renrobex.station.ui.post.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class PrintActivity_ViewBinding implements Unbinder {
  private PrintActivity target;

  private View viewPrintWhenScan;

  private View viewPrintBatch;

  /**
   * Uses the activity's decor view as the lookup root, so it must run after the content view has
   * been set.
   */
  @UiThread
  public PrintActivity_ViewBinding(PrintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintActivity_ViewBinding(final PrintActivity target, View source) {
    this.target = target;

    View view;
    // A missing row id makes this lookup throw, and the message names onClick.
    view = Utils.findRequiredView(source, R.id.rl_print_when_scan, "method 'onClick'");
    viewPrintWhenScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both rows share onClick, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.rl_print_batch, "method 'onClick'");
    viewPrintBatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Detaches both listeners and releases the rows; calling it a second time throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    PrintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewPrintWhenScan.setOnClickListener(null);
    viewPrintWhenScan = null;
    viewPrintBatch.setOnClickListener(null);
    viewPrintBatch = null;
  }
}
