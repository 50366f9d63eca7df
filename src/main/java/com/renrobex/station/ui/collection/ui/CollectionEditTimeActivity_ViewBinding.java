/*
 * Attaches CollectionEditTimeActivity's back button, title and list views to the activity's
 * fields, and sends back-button clicks to onViewClicked. The back view is also held here so unbind
 * can detach its listener after the activity fields are cleared. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.renrobex.station.ui.collection.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class CollectionEditTimeActivity_ViewBinding implements Unbinder {
  private CollectionEditTimeActivity target;

  private View viewIvBack;

  @UiThread
  public CollectionEditTimeActivity_ViewBinding(CollectionEditTimeActivity target) {
    // Searches the whole window from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionEditTimeActivity_ViewBinding(final CollectionEditTimeActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if iv_back is missing. castView then requires an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The RecyclerView that the activity returns from getRecyclerView.
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionEditTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind fail at the guard above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rvDataList = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
