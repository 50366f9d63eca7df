/*
 * Connects QuestionsActivity to its layout. It stores the back row, title, list and refresh layout
 * in the activity's fields. Only the back row gets a debounced listener, which forwards to
 * onViewClicked, and it is the only view this binder keeps. unbind clears the four activity
 * fields, detaches that listener, and may run only once.
 */
package com.renrobex.station.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class QuestionsActivity_ViewBinding implements Unbinder {
  private QuestionsActivity target;

  private View viewBack;

  /**
   * Uses the window's decor view as the root, so the content view must already be set; otherwise
   * the required lookups throw.
   */
  @UiThread
  public QuestionsActivity_ViewBinding(QuestionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionsActivity_ViewBinding(final QuestionsActivity target, View source) {
    this.target = target;

    View view;
    // ll_back is both stored as llBack and wired to onViewClicked, so its description names both.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no arguments, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
    // These three are stored on the activity only and get no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
  }

  /**
   * After this call the activity's four bound fields are null, so any code that runs later must
   * not use them.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuestionsActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated call throws before
    // viewBack, which is already null, is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.rvDataList = null;
    target.srlRefresh = null;

    // Detaching the listener drops the captured activity reference held by the back row.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
