/*
 * Connects SignRecordDetailActivity's list, refresh layout and back button to the views under a
 * given root, and clears them again in unbind. Both fields and ll_back are looked up as required,
 * so a layout missing any of them fails during construction. The back view is kept privately so
 * its listener can be detached later.
 */
package com.renrobex.station.ui.datasync.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class SignRecordDetailActivity_ViewBinding implements Unbinder {
  private SignRecordDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity has no field for this view.
   */
  private View backView;

  @UiThread
  public SignRecordDetailActivity_ViewBinding(SignRecordDetailActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignRecordDetailActivity_ViewBinding(final SignRecordDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    // The debouncing listener drops repeat taps until the current one is handled, so finish is not
    // triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignRecordDetailActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDetail = null;
    target.srlRefresh = null;

    // The listener holds the activity as target, so it is detached before the reference to the
    // view is dropped.
    backView.setOnClickListener(null);
    backView = null;
  }
}
