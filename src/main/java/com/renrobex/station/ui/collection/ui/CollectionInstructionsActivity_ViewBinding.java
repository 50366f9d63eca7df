/*
 * Attaches CollectionInstructionsActivity's back row, title, WebView and acknowledge button to the
 * activity's fields. Clicks on the back row and the acknowledge button go to its onViewClicked.
 * Both clickable views are also kept here so unbind can remove their listeners after the activity
 * fields are cleared. unbind works once; a second call throws IllegalStateException.
 */
package com.renrobex.station.ui.collection.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class CollectionInstructionsActivity_ViewBinding implements Unbinder {
  private CollectionInstructionsActivity target;

  private View viewLlBack;

  private View viewTvKnow;

  @UiThread
  public CollectionInstructionsActivity_ViewBinding(CollectionInstructionsActivity target) {
    // Uses the decor view as the root, so call it after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionInstructionsActivity_ViewBinding(final CollectionInstructionsActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed ll_back throws IllegalStateException during binding, and the
    // message names the field.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The WebView that the activity's success callback fills with wrapped HTML.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_know, "field 'tvKnow' and method 'onViewClicked'");
    target.tvKnow = Utils.castView(view, R.id.tv_know, "field 'tvKnow'", TextView.class);
    viewTvKnow = view;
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
    CollectionInstructionsActivity target = this.target;
    // Guard against a repeat call: target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.webView = null;
    target.tvKnow = null;

    // Each saved view's listener is removed, so the views no longer point back at the activity's
    // handler.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTvKnow.setOnClickListener(null);
    viewTvKnow = null;
  }
}
