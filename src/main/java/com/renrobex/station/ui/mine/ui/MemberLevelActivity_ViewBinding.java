/*
 * Wires the back and download views of MemberLevelActivity to its onViewClicked handler, and
 * detaches them on unbind. No fields are injected. The two views are kept only so that unbind can
 * remove their debouncing listeners.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class MemberLevelActivity_ViewBinding implements Unbinder {
  private MemberLevelActivity target;

  private View ivBackView;

  private View ivDownloadView;

  @UiThread
  public MemberLevelActivity_ViewBinding(MemberLevelActivity target) {
    // The window's decor view is the search root, so both ids must be in the inflated layout or
    // the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberLevelActivity_ViewBinding(final MemberLevelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onViewClicked'");
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
  }
}
