/*
 * Wires TemplateExampleActivity's title text and list fields to their views and routes clicks on
 * the back row to onViewClicked; unbind drops the field references and the click listener.
 */
package com.renrobex.station.ui.template.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class TemplateExampleActivity_ViewBinding implements Unbinder {
  private TemplateExampleActivity activity;

  private View backView;

  @UiThread
  public TemplateExampleActivity_ViewBinding(TemplateExampleActivity activity) {
    // Without an explicit root, the whole window's decor view is searched.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TemplateExampleActivity_ViewBinding(TemplateExampleActivity activity, View source) {
    this.activity = activity;

    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.rvDataTemplate = Utils.findRequiredViewAsType(source, R.id.rv_data_template, "field 'rvDataTemplate'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    // Kept so unbind can detach the listener from the same view.
    backView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateExampleActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.tvTitle = null;
    activity.rvDataTemplate = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
