/*
 * Binds BusinessStatisticsFragment's WebView and back bar by id under the given source view and
 * sends debounced back-bar clicks to onViewClicked with the clicked view. unbind clears both
 * fields and the listener. It throws if called a second time because the first call clears target.
 */
package com.renrobex.station.ui.statistics;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class BusinessStatisticsFragment_ViewBinding implements Unbinder {
  private BusinessStatisticsFragment target;

  /**
   * Kept separately so unbind can remove the listener after the fragment's fields are nulled.
   */
  private View llBackView;

  @UiThread
  public BusinessStatisticsFragment_ViewBinding(final BusinessStatisticsFragment target,
      View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    View view;
    // A missing id throws, and the description names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so the fragment can switch on its id.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessStatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.llBack = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
